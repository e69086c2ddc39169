/*
 * Builds a routing URI for one of three map apps from a "lat,lng" string, pins the Intent to that
 * app's package and starts it. Any type other than 1 or 2 falls into the last branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用已安装的地图应用导航到指定坐标（"纬度,经度"）：type 0 百度地图，1 高德地图，2 腾讯地图
 */
public class MapNavigator {

    private static final MapNavigator INSTANCE = new MapNavigator();

    public static MapNavigator getInstance() {
        return INSTANCE;
    }

    public void navigate(String latLng, int type, Context context) {
        String uri;
        String pkg;
        if (type == 1) {
            // Only this branch splits the input, because its URI takes latitude and longitude as
            // separate parameters. Input with no comma leaves dlon empty.
            String[] parts = latLng.split(",");
            uri = "amapuri://route/plan/?dlat=" + parts[0] + "&dlon=" + (parts.length > 1 ? parts[1] : "") + "&dev=0&t=0";
            pkg = "com.autonavi.minimap";
        } else if (type == 2) {
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + latLng;
            pkg = "com.tencent.map";
        } else {
            uri = "baidumap://map/direction?destination=" + latLng + "&coord_type=bd09ll&mode=driving";
            pkg = "com.baidu.BaiduMap";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        // NEW_TASK lets a non-Activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the package is not installed, the exception is caught and nothing else happens, so
        // the caller gets no feedback.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
            // 所选地图应用未安装
        }
    }
}
