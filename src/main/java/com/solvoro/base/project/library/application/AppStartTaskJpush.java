/*
 * Start task that runs off the main thread after the network task, loads the JpushUtil plugin by
 * class name, and chooses between full and preliminary initialization from the two stored
 * agreement counters.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginManager;

public class AppStartTaskJpush extends AppStartTask {
    /**
     * Static and overwritten on each getInstance call; getInstance must precede run, because both
     * init paths hand this application to the plugin.
     */
    private static Application mApplication;

    public static AppStartTaskJpush getInstance(Application mApplication) {
        AppStartTaskJpush.mApplication = mApplication;
        return  new AppStartTaskJpush();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskNetWork.class);
        return classes;
    }

    private Object pushObj;
    private void initJush(){
        pushObj = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (pushObj != null){
            boolean isLOpen =SPUtils.getInstance("user_info_car").getInt("agreement",0) > 0 ;
            boolean isRing =SPUtils.getInstance("agreement").getInt("agreement",0) > 0 ;
            // Full initPush happens only after agreement: with user_info_car at 1 and agreement at
            // 0 it calls initPush, while both at 0 or missing leads to preInitPush.
            if (isLOpen || isRing){
                PluginManager.getInstance().initPush(pushObj,mApplication);
            }else {
                PluginManager.getInstance().preInitPush(pushObj,mApplication);
            }
        }
    }


    @Override
    public void run() {
        initJush();
    }
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
