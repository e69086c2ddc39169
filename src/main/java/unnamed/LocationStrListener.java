/*
 * Completes H5WebBridge's shared locationFuture with latitude and longitude joined by a comma
 * through string concatenation, or with an empty string on failure.
 */
package unnamed;

import java.util.Map;

/**
 * H5WebBridge.getLocationStr 同步等待的定位结果："纬度,经度"，失败为空串
 */
public class LocationStrListener implements LocationCallback {

    private final H5WebBridge bridge;

    public LocationStrListener(H5WebBridge bridge) {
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
