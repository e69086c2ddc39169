/*
 * Colors the status bar and reads the platform's status bar height.
 */
package com.solvoro.signature.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 状态栏着色与高度
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        // This flag must be set for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
