package com.huawei.agconnect;

/** Stand-in for Huawei AppGallery Connect's options (a host service, not served): holds the app id. */
public class AGConnectOptionsBuilder {
    private String appId;

    public AGConnectOptionsBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }
}
