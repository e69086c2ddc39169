/*
 * Stand-in for Baidu Mobile Statistics' StatService (com.baidu.mobstat, Baidu Mobstat SDK; not
 * served). Statistics are a host service: nothing is traced or recorded anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void autoTrace(Context context, boolean trackWebView, boolean trackClick) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void onEvent(Context context, String id, String label) {
    }
}
