/*
 * Stand-in for Baidu's LocationClient (com.baidu.location, Baidu Location SDK; not served).
 * Location is a host service: start() hands on to the platform's, as a phone without Baidu's has
 * it. The LocationManager's last known location (GPS, else network), with the Geocoder's address
 * for it, goes to the registered listeners on the main thread; with no location, or no address, the
 * listeners get the fix without what is missing, as the SDK reports a failed fix or address.
 * With the option's scan span at 1000 ms or more, a fresh fix follows every scan span until stop().
 */
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Context context;
    private LocationClientOption option;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFix = this::locate;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            // As the SDK does: no client before the user has agreed to the privacy policy.
            throw new Exception("privacy policy not agreed");
        }
        this.context = context;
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
        handler.removeCallbacks(nextFix);
        locate();
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        fix = fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        List<Address> addresses = null;
        try {
            addresses = fix == null ? null : new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (IOException e) {
            // no geocoding service: the fix goes on without an address
        }
        BDLocation location = new BDLocation(fix, addresses == null || addresses.isEmpty() ? null : addresses.get(0));
        handler.post(() -> {
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
        if (option != null && option.getScanSpan() >= 1000) {
            handler.postDelayed(nextFix, option.getScanSpan());
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(nextFix);
    }

    public boolean isStarted() {
        return started;
    }
}
