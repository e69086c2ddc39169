/*
 * Reads and sets the given activity window's brightness on a 0 to 100 scale and toggles its
 * keep-screen-on flag; every window change is posted to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 当前窗口的亮度（0~100）与屏幕常亮
 */
public class ScreenController {

    private final Activity activity;

    public ScreenController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 窗口设置过亮度时取窗口亮度，否则取系统亮度（0~255）换算
     */
    public int getBrightness() {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window does not override brightness, so the system setting is
        // read instead.
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * 100);
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        // A missing setting counts as 255. A system value of 128 gives round(128 * 100 / 255f) =
        // round(50.2) = 50.
        return Math.round(system * 100 / 255f);
    }

    public void setBrightness(int brightness) {
        // Input is clamped first, so 150 becomes 1.0f and -5 becomes 0f.
        final float value = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.runOnUiThread(() -> {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = value;
            activity.getWindow().setAttributes(params);
        });
    }

    public void keepScreenOn() {
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    public void releaseScreenOn() {
        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /** 屏幕常亮 */
    public void turnOn() {
        keepScreenOn();
    }
}
