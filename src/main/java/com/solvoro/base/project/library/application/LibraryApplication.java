package com.solvoro.base.project.library.application;

import android.app.Application;
import android.content.Context;

import com.aice.appstartfaster.task.AppStartTask;
import com.blankj.utilcode.util.Utils;
import com.solvoro.base.project.library.LibraryBuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppStartTaskSorter;

/**
 * The app's Application base: keeps the application for the modules and starts the start-up
 * tasks in their dependency order (each task checks the stored consent itself).
 */
public class LibraryApplication extends Application {
    public static boolean debug = LibraryBuildConfig.DEBUG;
    private static LibraryApplication instance;
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();

    public static LibraryApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        startTasks();
    }

    private void startTasks() {
        List<AppStartTask> tasks = new ArrayList<>();
        tasks.add(AppStartTaskNetWork.getInstance(this));
        tasks.add(AppStartTaskBaiduTj.getInstance(this));
        tasks.add(AppStartTaskJpush.getInstance(this));
        tasks.add(AppStartTaskBaiduLocation.getInstance(this));
        tasks.add(AppStartTaskUpdate.getInstance(this));
        tasks.add(AppStartTaskMeeting.getInstance(this));
        for (AppStartTask task : AppStartTaskSorter.sortTasks(tasks, new HashMap<>(), new HashMap<>())) {
            if (task.isRunOnMainThread()) {
                task.run();
            } else {
                TASKS.execute(task);
            }
        }
    }
}
