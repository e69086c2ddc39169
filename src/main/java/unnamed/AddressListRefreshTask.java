/*
 * Runs on the main thread after parsing. Unless the list came from cache, it puts the rebuilt
 * addressList into the adapter, shows outsideArea and sizes the item view cache to the list
 * length.
 */
package unnamed;

import android.view.View;

class AddressListRefreshTask implements Runnable {
    final AddressListParseTask parseTask;

    /**
     * 构造函数
     */
    AddressListRefreshTask(AddressListParseTask parseTask) {
        this.parseTask = parseTask;
    }


    @Override
    public void run() {
        // Skipped entirely while the adapter has not been created.
        if (parseTask.callback.fragment.adapter != null) {
            // 如果不是缓存,则刷新视图
            if (!parseTask.callback.fromCache) {
                parseTask.callback.fragment.adapter.setList(parseTask.callback.fragment.addressList);
                // 显示外部区域
                parseTask.callback.fragment.outsideArea.setVisibility(View.VISIBLE);
                if (parseTask.callback.fragment.recyclerView!=null){
                    parseTask.callback.fragment.recyclerView.setItemViewCacheSize(parseTask.callback.fragment.addressList.size());
                }
            }
        }
    }
}
