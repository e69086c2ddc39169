package unnamed;

import android.content.Context;

/** The updater's own flags (e.g. "ingore" + version: that version is not offered again). */
public class UpdatePreferences {
    private static final String NAME = "updatelibrary";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
