/*
 * Completes the bridge's shared locationFuture once per location attempt. On success it holds
 * latitude and longitude joined by a comma; on failure it holds an empty string.
 */
package unnamed;

import java.util.Map;

/**
 * WebBridge.getLocationStr 同步等待的定位结果："纬度,经度"，失败为空串
 */
public class LocationCallbackAdapter implements LocationCallback {

    private final WebBridge bridge;

    public LocationCallbackAdapter(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        bridge.locationFuture.complete(map.get("latitude") + "," + map.get("longitude"));
    }

    @Override
    public void onFail() {
        bridge.locationFuture.complete("");
    }
}
