/*
 * Stand-in for Baidu's LocationClientOption (com.baidu.location, Baidu Location SDK; not served):
 * holds the options the app sets; only the scan span changes what the stand-in client does.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private String coorType;
    private int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGnss(boolean open) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }
}
