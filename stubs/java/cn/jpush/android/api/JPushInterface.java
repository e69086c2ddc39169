/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api, jiguang JPush Android SDK; not served:
 * io.github.jpush:jiguang-sdk is the server-side REST SDK). Push is a host service: this answers as
 * a phone without the push service would. Nothing registers and no message ever arrives; init only
 * notes that it was asked (isPushStopped is false after it), and the alias and tags given are kept,
 * like the SDK's own state, in the app's preferences ("jpush").
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        state(context).edit().putBoolean("init", true).apply();
    }

    public static boolean isPushStopped(Context context) {
        return !state(context).getBoolean("init", false);
    }

    /** No push service, so no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String alias) {
        state(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        state(context).edit().remove("alias").apply();
    }

    public static String getAlias(Context context) {
        return state(context).getString("alias", null);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new LinkedHashSet<>(getTags(context));
        all.addAll(tags);
        state(context).edit().putStringSet("tags", all).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        state(context).edit().remove("tags").apply();
    }

    public static Set<String> getTags(Context context) {
        return new LinkedHashSet<>(state(context).getStringSet("tags", new LinkedHashSet<String>()));
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    /** Without the push service no local notification is shown. */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
    }
}
