/*
 * Stand-in for JPush's JCommonService (cn.jpush.android.service, jiguang JPush Android SDK; not
 * served): the service the SDK runs in; without the push service it does nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
