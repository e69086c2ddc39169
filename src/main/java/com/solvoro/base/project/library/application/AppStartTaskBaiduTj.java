/*
 * Start task that runs off the main thread after the network task, loads the BaiduTjUtil plugin by
 * class name and, when loadPlugin returns non-null, initializes it with the application and an
 * agreement flag and then starts it.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginManager;

public class AppStartTaskBaiduTj extends AppStartTask {
    /**
     * Static and overwritten on each getInstance call; getInstance must come before run, since
     * initTj passes this application to the plugin.
     */
    private static Application mApplication;

    public static AppStartTaskBaiduTj getInstance(Application mApplication) {
        AppStartTaskBaiduTj.mApplication = mApplication;
        return  new AppStartTaskBaiduTj();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskNetWork.class);
        return classes;
    }

    private Object tjObj;
    private void initTj(){
        tjObj = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.baidutjmodule.BaiduTjUtil");
        if (tjObj != null){
            // The flag given to initTj is true when either agreement counter is positive; a
            // missing key reads as 0.
            boolean isLOpen =SPUtils.getInstance("user_info_car").getInt("agreement",0) > 0 ;
            boolean isRing =SPUtils.getInstance("agreement").getInt("agreement",0) > 0 ;
            PluginManager.getInstance().initTj(tjObj,mApplication,isLOpen||isRing);
            // startTj follows initTj on the same loaded object, so the plugin is initialized
            // before it is started.
            PluginManager.getInstance().startTj(tjObj,mApplication);
        }
    }


    @Override
    public void run() {
        initTj();
    }
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
