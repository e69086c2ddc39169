/*
 * Reports Android runtime permission states in two forms: every permission the app declares,
 * mapped to a Boolean grant, or a fixed set of categories mapped to integer codes, 3 for granted
 * and 2 for not granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
    /**
     * 获取应用申请的所有权限是否已授权
     */
    public static Map<String, Object> getRequestedPermissionStatuses(Context context) {
        // Maps each declared permission name to a Boolean; if the package info lists none, the map
        // is empty.
        Map<String, Object> permissionStatuses = new HashMap<>();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up the app's own package name; a NameNotFoundException is rethrown as an
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
        String[] permissions = packageInfo.requestedPermissions;
        if (permissions != null) {
            for (String permission : permissions) {
                permissionStatuses.put(permission, androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            }
        }

        return permissionStatuses;
    }


    /**
     * 查看相册、相机、定位、通讯录、日历、录音和文件管理权限的授权状态
     */
    public static Map<String, Object> getPermissionStatuses() {
        Map<String, Object> result = new HashMap<>();
        // Values here are Integers from getPermissionStatus, unlike the Booleans of
        // getRequestedPermissionStatuses.
        result.put("album", getPermissionStatus(Manifest.permission.READ_EXTERNAL_STORAGE));
        result.put("camera", getPermissionStatus(Manifest.permission.CAMERA));
        result.put("location", getPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION));
        result.put("contacts", getPermissionStatus(Manifest.permission.READ_CONTACTS));
        result.put("calendar",  getPermissionStatus(Manifest.permission.READ_CALENDAR));
        result.put("audio", getPermissionStatus(Manifest.permission.RECORD_AUDIO));

        // The all-files access state is decided by PermissionRequest2.isGranted rather than
        // checkSelfPermission, but is coded the same way, 3 or 2.
        if (PermissionRequest2.isGranted(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            result.put("fileOpreation", 3);
        } else {
            result.put("fileOpreation", 2);
        }

        return result;
    }

    /**
     * 判断是否有权限  3已授权 2未授权
     */
    public static int getPermissionStatus(String permission) {
        // Checks against the current top activity from ActivityUtils instead of taking a context
        // parameter.
        boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            return 3;
        }

        return 2;
    }
}
