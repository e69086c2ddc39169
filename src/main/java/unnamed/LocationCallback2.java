/*
 * Listener for a location component: a result string, a notice that the location service is off,
 * or the permissions that are missing.
 */
package unnamed;

/**
 * 定位组件（BaiduLocationUtil）的回调：定位结果JSON、定位服务未开启、缺少定位权限
 */
public interface LocationCallback2 {

    void onLocationResult(String result);

    void onLocationDisabled();

    void onPermissionDenied(String[] permissions);
}
