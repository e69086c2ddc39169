/*
 * Completes the bridge's shared locationFuture with the whole result map serialized to JSON by
 * GsonUtils, or with an empty string when locating fails, so the waiting caller gets a single
 * string either way.
 */
package unnamed;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

/**
 * H5WebBridge.getLocation 同步等待的定位结果：成功为定位信息JSON，失败为空串
 */
public class LocationResultListener implements LocationCallback {

    private final H5WebBridge bridge;

    public LocationResultListener(H5WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        bridge.locationFuture.complete(GsonUtils.toJson(map));
    }

    @Override
    public void onFail() {
        bridge.locationFuture.complete("");
    }
}
