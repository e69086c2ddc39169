/*
 * Start task that runs off the main thread after the network task, loads the BaiduLocationUtil
 * plugin by class name through PluginManager and initializes it. The flag passed to initLocation
 * is true when either stored agreement counter is positive, so the plugin is initialized either
 * way, only with a different flag. If loadPlugin returns null, the task does nothing.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginManager;

public class AppStartTaskBaiduLocation extends AppStartTask {
    private static Application mApplication;

    public static AppStartTaskBaiduLocation getInstance(Application mApplication) {
        AppStartTaskBaiduLocation.mApplication = mApplication;
        return  new AppStartTaskBaiduLocation();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskNetWork.class);
        return classes;
    }

    private Object locationObj;
    private void initLocation(){
        locationObj = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.baidulocationmodule.BaiduLocationUtil");
        if (locationObj != null){
            // Either counter above zero counts as agreed; a missing key reads as 0. For example,
            // user_info_car at 0 and agreement at 2 passes true.
            boolean isLOpen =SPUtils.getInstance("user_info_car").getInt("agreement",0) > 0 ;
            boolean isRing =SPUtils.getInstance("agreement").getInt("agreement",0) > 0 ;
            PluginManager.getInstance().initLocation(locationObj,isLOpen||isRing);
        }
    }


    @Override
    public void run() {
        initLocation();
    }
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
