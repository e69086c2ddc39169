/*
 * Stand-in for Baidu's LocationClient (com.baidu.location, Baidu Location SDK; not served).
 * Location is a host service: this answers as a phone without it, so start() never yields a fix
 * and the registered listeners are never called.
 */
package com.baidu.location;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            // As the SDK does: no client before the user has agreed to the privacy policy.
            throw new Exception("privacy policy not agreed");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void enableLocInForeground(int id, Notification notification) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
