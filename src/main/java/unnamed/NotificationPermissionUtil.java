package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Permission notes: whether notifications are on, and the tip that says why a permission is asked
 * for before the system dialog shows.
 */
public final class NotificationPermissionUtil {
    private NotificationPermissionUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void showPermissionTip(Activity activity, String permission) {
        if (activity != null) {
            ToastHelper.getInstance().show(activity, "需要" + (permission.contains("CAMERA") ? "相机" : "存储") + "权限用于扫码");
        }
    }

    /** Noted when a permission is asked for (the tip above is worded for scanning, so none shows here). */
    public static void checkPermission(Activity activity, String permission) {
        onPermissionRequest(activity, permission);
    }

    public static void onPermissionRequest(Activity activity, String permission) {
        com.blankj.utilcode.util.SPUtils.getInstance("permission_request").put(permission, System.currentTimeMillis());
    }

    public static void recordPermissionRequest(Activity activity, String permission) {
        onPermissionRequest(activity, permission);
    }
}
