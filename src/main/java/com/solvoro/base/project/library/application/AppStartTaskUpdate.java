/*
 * Start task that runs off the main thread after the network task, loads the UpdateUtil plugin by
 * class name and, when loadPlugin returns non-null, initializes it with the application; it checks
 * no agreement counter.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginManager;

public class AppStartTaskUpdate extends AppStartTask {
    /**
     * Static and overwritten by each getInstance call; it must be set before run, because
     * initUpdate passes it to the plugin.
     */
    private static Application mApplication;

    public static AppStartTaskUpdate getInstance(Application mApplication) {
        AppStartTaskUpdate.mApplication = mApplication;
        return new AppStartTaskUpdate();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskNetWork.class);
        return classes;
    }

    private void initUpdate() {
        Object updateObj = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.updatemodule.UpdateUtil");
        if (updateObj != null) {
            PluginManager.getInstance().initUpdate(updateObj, mApplication);
        }
    }

    @Override
    public void run() {
        initUpdate();
    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
