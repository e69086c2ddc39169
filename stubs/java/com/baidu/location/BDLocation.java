/*
 * Stand-in for Baidu's BDLocation (com.baidu.location, Baidu Location SDK; not served): a fix, the
 * host's platform Location with the platform Geocoder's Address for it. A failed fix has neither,
 * and the getters the app reads answer "unknown" as the SDK's do.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location fix;
    private final Address address;

    BDLocation(Location fix, Address address) {
        this.fix = fix;
        this.address = address;
    }

    public BDLocation getReallLocation() {
        return null;
    }

    public double getLatitude() {
        return fix == null ? Double.MIN_VALUE : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? Double.MIN_VALUE : fix.getLongitude();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAdCode() {
        return null;
    }

    public String getTown() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public float getSpeed() {
        return fix == null ? 0f : fix.getSpeed();
    }

    public int getMockGnssStrategy() {
        return 0;
    }
}
