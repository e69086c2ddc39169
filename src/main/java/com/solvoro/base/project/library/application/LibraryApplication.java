package com.solvoro.base.project.library.application;

import android.app.Application;
import android.content.Context;

import com.aice.appstartfaster.task.AppStartTask;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.solvoro.base.project.library.LibraryBuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
        initRouter();
        startTasks();
    }

    /**
     * ARouter finds its route tables by scanning the app's dex files; where there are none to
     * scan, the tables that its annotation processor wrote (ARouter's own, and this app's) are
     * handed to it by name before it starts.
     */
    private void initRouter() {
        for (String module : new String[]{"arouterapi", "app"}) {
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .getDeclaredConstructor().newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getDeclaredConstructor().newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ARouter.init(this);
    }

    private void startTasks() {
        List<AppStartTask> tasks = new ArrayList<>();
        tasks.add(AppStartTaskNetWork.getInstance(this));
        tasks.add(AppStartTaskBaiduTj.getInstance(this));
        tasks.add(AppStartTaskJpush.getInstance(this));
        tasks.add(AppStartTaskBaiduLocation.getInstance(this));
        tasks.add(AppStartTaskUpdate.getInstance(this));
        tasks.add(AppStartTaskMeeting.getInstance(this));
        tasks.add(AppStartTaskLocal.getInstance(this));
        for (AppStartTask task : AppStartTaskSorter.sortTasks(tasks, new HashMap<>(), new HashMap<>())) {
            if (task.isRunOnMainThread()) {
                task.run();
            } else {
                TASKS.execute(task);
            }
        }
    }
}
