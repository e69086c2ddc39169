/*
 * Serializable container for device details: type, model, brand, identifier, language, system,
 * memory, screen size and system version. Each field has a plain getter and setter, with no checks
 * or conversion.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class DeviceInfoModel implements Serializable {

    private String machineType;
    private String deviceModel;
    private String brand;
    private String deviceIdentify;
    private String language;
    /**
     * systemName is an int, not text; until it is set, it reads as 0.
     */
    private int systemName;
    /**
     * Kept as a long; until it is set, it reads as 0.
     */
    private long memoryCurrentSize;
    /**
     * Null until setDeviceScreenSize is called, so code reading its width or height needs a null
     * check.
     */
    private DeviceScreenSizeDTO deviceScreenSize;
    private String sysVersion;

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSystemName() {
        return systemName;
    }

    public void setSystemName(int systemName) {
        this.systemName = systemName;
    }

    public long getMemoryCurrentSize() {
        return memoryCurrentSize;
    }

    public void setMemoryCurrentSize(long memoryCurrentSize) {
        this.memoryCurrentSize = memoryCurrentSize;
    }

    /**
     * Returns the stored object itself, so changes to it show through this model.
     */
    public DeviceScreenSizeDTO getDeviceScreenSize() {
        return deviceScreenSize;
    }

    public void setDeviceScreenSize(DeviceScreenSizeDTO deviceScreenSize) {
        this.deviceScreenSize = deviceScreenSize;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    /**
     * Width and height pair, both ints that default to 0. It must stay Serializable; otherwise,
     * serializing a DeviceInfoModel whose screen size is set would throw NotSerializableException.
     */
    public static class DeviceScreenSizeDTO implements Serializable {

        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
