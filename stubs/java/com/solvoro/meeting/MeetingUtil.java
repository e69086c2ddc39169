package com.solvoro.meeting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the meeting module (com.solvoro.meeting, not served), with the calls PluginManager
 * makes on it: it keeps the account to join as, and reports that no meeting service is reachable.
 */
public class MeetingUtil {
    private static final String TAG = "MeetingUtil";
    private String account;

    public void init(Application application) {
        Log.w(TAG, "no meeting service is reachable");
    }

    public void joinMeetingByAccount(Context context, String account) {
        this.account = account;
        Log.w(TAG, "join as " + account + ": no meeting service is reachable");
    }

    public void startMeeting(Activity activity) {
        Log.w(TAG, "cannot start a meeting for " + account + ": no meeting service is reachable");
    }
}
