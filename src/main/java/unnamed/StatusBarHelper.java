package unnamed;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.solvoro.base.project.library.R;

/**
 * 状态栏: a white status bar with dark icons, above the screen's white title bar.
 */
public class StatusBarHelper {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.zkmlui_ffffff));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }
}
