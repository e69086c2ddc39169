/*
 * Static shorthand that hands every call straight to PermissionRequest2 and adds no state or
 * checks of its own.
 */
package unnamed;

import android.content.Context;

/**
 * 运行时权限请求入口（同 PermissionRequest2）。
 */
public class PermissionRequester {

    public static PermissionRequest2 with(Context context) {
        return PermissionRequest2.with(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return PermissionRequest2.isGranted(context, permissions);
    }
}
