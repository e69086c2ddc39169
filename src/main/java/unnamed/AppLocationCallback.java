/*
 * onSuccess passes the location map unchanged to onLocationResult, and onFail calls
 * onLocationFailed, so subclasses implement only these two.
 */
package unnamed;

import java.util.Map;

/**
 * LocationCallback 的另一种写法：onLocationResult / onLocationFailed
 */
public abstract class AppLocationCallback implements LocationCallback {

    public abstract void onLocationResult(Map<String, Object> locationData);

    public abstract void onLocationFailed();

    @Override
    public void onSuccess(Map<String, Object> map) {
        onLocationResult(map);
    }

    @Override
    public void onFail() {
        onLocationFailed();
    }
}
