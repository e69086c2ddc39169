package unnamed;

import android.app.Activity;
import android.graphics.Color;

/** Lets a screen that only hosts a dialog show the screen below through it. */
public class ActivityHelper {
    public static void setup(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }
}
