/*
 * Start task that runs off the main thread after the network task, loads the MeetingUtil plugin by
 * class name and, when loadPlugin returns non-null, initializes it with the application; unlike
 * the other plugin tasks, it checks no agreement counter.
 */
package com.solvoro.base.project.library.application;

import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginManager;

public class AppStartTaskMeeting extends AppStartTask {
    /**
     * Static and overwritten by each getInstance call; run uses whichever application was set
     * last.
     */
    private static Application mApplication;

    public static AppStartTaskMeeting getInstance(Application mApplication) {
        AppStartTaskMeeting.mApplication = mApplication;
        return  new AppStartTaskMeeting();
    }

    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> classes = new ArrayList<>();
        classes.add(AppStartTaskNetWork.class);
        return classes;
    }

    private Object meetingObj;
    private void initMeeting(){
        meetingObj = PluginManager.getInstance().loadPlugin("com.solvoro.meeting.MeetingUtil");
        if (meetingObj != null){
            PluginManager.getInstance().initMeeting(meetingObj,mApplication);
        }
    }


    @Override
    public void run() {
        initMeeting();
    }
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
