package com.huawei.agconnect;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery Connect (a host service, not served): initialising it keeps the
 * options and connects to nothing, as on a phone without Huawei services.
 */
public class AGConnectInstance {
    private static AGConnectInstance instance;
    private final AGConnectOptionsBuilder options;

    private AGConnectInstance(AGConnectOptionsBuilder options) {
        this.options = options;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        instance = new AGConnectInstance(builder);
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }
}
