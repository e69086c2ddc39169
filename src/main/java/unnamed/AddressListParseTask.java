/*
 * Rebuilds the fragment's addressList from the response's data field on a background thread while
 * holding the fragment's lock. It clears the list, appends the parsed entries, requests children
 * for each, saves the cache and posts AddressListRefreshTask to the main thread. An empty or
 * unparsable result only ends the refresh.
 */
package unnamed;

import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;

import java.util.List;
import java.util.Map;

class AddressListParseTask implements Runnable {
    final AddressListCallback callback;
    final Map map;

    /**
     * 构造函数
     */
    AddressListParseTask(AddressListCallback callback, Map map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public void run() {
        // 获取共享锁控制通讯录列表
        Object lock = callback.fragment.lock;
        // Holding lock across clear and addAll keeps another parse run from interleaving its
        // entries into the same list.
        synchronized (lock) {
            // 清空通讯录列表
            callback.fragment.addressList.clear();
            // 获取解析后的通讯录列表
            List<NewBookAddressBean> addressList = com.blankj.utilcode.util.GsonUtils.fromJson((String) map.get("data"), new AddressListTypeToken(this).getType());
            // 如果列表大于0
            if (addressList != null && addressList.size() > 0) {
                // 添加到列表
                callback.fragment.addressList.addAll(addressList);
                // 获取addressList 每个值的子内容
                int len = addressList.size();
                // Index i matches between the parsed list and the fragment list because the
                // fragment list was cleared before addAll.
                for (int i = 0; i < len; i++) {
                    // 查询子内容
                    callback.fragment.loadChildren(i, callback.fromCache);
                }
                // 创建/更新缓存
                callback.fragment.saveAddressCache(callback.fragment.addressList);
                // 前往主线程，刷新视图
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new AddressListRefreshTask(this));
            } else {
                callback.fragment.refreshLayout.finishRefresh();
            }
        }
    }


}
