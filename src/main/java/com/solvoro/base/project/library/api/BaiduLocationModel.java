/*
 * Holds one location result that is parsed from JSON, with its coordinates, address parts and
 * speed.
 */
package com.solvoro.base.project.library.api;

/**
 * 定位组件回传的一次定位结果（JSON）
 */
public class BaiduLocationModel {

    /**
     * Every field, including coordinates and speed, is text as sent; callers must parse the
     * numbers themselves.
     */
    private String latitude;
    private String longitude;
    private String addr;
    private String province;
    private String city;
    private String district;
    private String speed;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddr() {
        return addr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getSpeed() {
        return speed;
    }
}
