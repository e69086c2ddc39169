/*
 * Receives the address-list response and passes a successful one to AddressListParseTask on a new
 * background thread; every other outcome ends the pull-to-refresh animation.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 通讯录回调类
 */
class AddressListCallback extends ApiObserver<String> {
    final AddressBookMainFragment fragment;
    /**
     * True when loadAddressBook found a valid cache; AddressListRefreshTask then leaves the cached
     * list on screen.
     */
    final boolean fromCache;

    /**
     * 构造函数
     */
    AddressListCallback(AddressBookMainFragment fragment, Context context, boolean showToast, boolean isFromCache) {
        super(context, showToast);
        this.fragment = fragment;
        this.fromCache = isFromCache;
    }

    @Override
    public void onError(ApiException e) {
        // Base error handling runs first, then the refresh animation is ended.
        super.onError(e);
        fragment.refreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess(String response) {
        // Parsing moves to a new thread only when success is "true". Any other flag, a null map
        // or an exception calls K() on refreshLayout.
        try {
            Map<String, Object> map = AppHelper.parseRandomCodeToMap(response);
            if (map != null) {
                boolean isSuccess = "true".equals((String) map.get("success"));
                if (isSuccess) {
                    // The map is passed on as is, so the data field is parsed off the main thread.
                    new Thread(new AddressListParseTask(this, map)).start();
                } else {
                    fragment.refreshLayout.finishRefresh();
                }
            } else {
                fragment.refreshLayout.finishRefresh();
            }
        } catch (Exception e) {
            fragment.refreshLayout.finishRefresh();
            e.printStackTrace();
        }
    }
}
