/*
 * Stand-in for Baidu's BDLocation (com.baidu.location, Baidu Location SDK; not served): a fix.
 * None is ever made without the location service; the getters the app reads answer "unknown".
 */
package com.baidu.location;

public class BDLocation {
    public BDLocation getReallLocation() {
        return null;
    }

    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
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
        return 0f;
    }

    public int getMockGnssStrategy() {
        return 0;
    }
}
