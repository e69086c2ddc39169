/*
 * The message is chosen by exact permission string and posted to the UI thread, so showTip may be
 * called from any thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;

import com.blankj.utilcode.util.SnackbarUtils;

/**
 * 申请权限时在页面上方说明用途，申请结果返回后由 SnackbarUtils.dismiss() 收起
 */
public class PermissionTipHelper {

    public static void showTip(Activity activity, String permission) {
        // A missing or finishing activity gets no tip, since it has no live content view to attach
        // to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> SnackbarUtils.with(activity.findViewById(android.R.id.content))
                .setMessage(tipOf(permission))
                .setDuration(SnackbarUtils.LENGTH_INDEFINITE)
                .show(true));
    }

    private static String tipOf(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机权限使用说明：用于拍照、录像和扫码";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return "位置权限使用说明：用于获取当前位置";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风权限使用说明：用于录音和语音识别";
        }
        // Every permission not matched above, not only storage ones, gets the storage explanation.
        return "存储权限使用说明：用于保存和选择图片、文件";
    }
}
