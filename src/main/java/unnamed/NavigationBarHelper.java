package unnamed;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

/**
 * 导航栏: colours the navigation bar, with dark buttons on a light colour and light ones on a
 * dark colour.
 */
public class NavigationBarHelper {

    public static void setColor(Activity activity, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightNavigationBars(ColorUtils.calculateLuminance(color) > 0.5);
    }
}
