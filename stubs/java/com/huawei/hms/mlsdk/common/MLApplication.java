package com.huawei.hms.mlsdk.common;

import android.content.Context;

/**
 * Stand-in for Huawei ML Kit's application object (a host service, not served): keeps the API key;
 * no ML service is reached. getInstance() before initialize() fails, as the caller's comment says.
 */
public class MLApplication {
    private static MLApplication instance;
    private String apiKey;

    public static synchronized MLApplication initialize(Context context) {
        instance = new MLApplication();
        return instance;
    }

    public static MLApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MLApplication is not initialized");
        }
        return instance;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
