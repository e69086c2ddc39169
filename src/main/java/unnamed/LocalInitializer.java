package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Local set-up at start: the on-device utilities (blankj Utils: preferences, files, toasts) get the
 * application. Calling it again is harmless.
 */
public class LocalInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }
}
