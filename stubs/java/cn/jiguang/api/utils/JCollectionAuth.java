/*
 * Stand-in for jiguang's JCollectionAuth (cn.jiguang.api.utils, JPush Android SDK; not served):
 * keeps the user's consent to data collection in the app's preferences ("jpush"); nothing is
 * collected either way.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    public static boolean getAuth(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
