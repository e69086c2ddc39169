package unnamed;

import android.content.Context;

/** The update dialog's name for the dp-to-pixel helper (DensityUtil). */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
