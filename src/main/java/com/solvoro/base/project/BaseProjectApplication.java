/*
 * Runs the base library's application setup, then starts the Huawei AppGallery Connect instance
 * with the configured app id and the ML kit with its API key.
 */
package com.solvoro.base.project;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.solvoro.base.project.library.application.LibraryApplication;

public class BaseProjectApplication extends LibraryApplication {

    @Override
    public void onCreate() {
        // The library application's own setup runs first, before either Huawei SDK is initialised.
        super.onCreate();
        AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();
        //这里放自己的app_id
        builder.setAppId("YOUR_APP_ID");
        //初始化华为配置
        AGConnectInstance.initialize(this, builder);

        MLApplication.initialize(this);
        MLApplication.getInstance().setApiKey("YOUR_API_KEY");

    }
}
