package unnamed;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served), under the name the
 * callers give it. It asks Android whether each permission is held (all-files access and exact
 * alarms through their own checks) and reports: granted ones to onGranted, missing ones to
 * onDenied. It shows no system dialog, since without a result hook the answer could not be seen.
 */
public class PermissionRequest2 {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest2(Context context) {
        this.context = context;
    }

    public static PermissionRequest2 with(Context context) {
        return new PermissionRequest2(context);
    }

    public PermissionRequest2 permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest2 permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionRequest2 permissions(String... permissions) {
        return permission(permissions);
    }

    public void request(PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (held(context, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    /** Another name the callers (H5NativeBridge) give request. */
    public void callback(PermissionCallback callback) {
        request(callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!held(context, permission)) return false;
        }
        return true;
    }

    private static boolean held(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager()
                    : held(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(permission)) {
            return Build.VERSION.SDK_INT < 31 || context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
