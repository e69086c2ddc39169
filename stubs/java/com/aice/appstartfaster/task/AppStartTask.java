package com.aice.appstartfaster.task;

import java.util.List;

/**
 * Stand-in for AppStartFaster's start-up task (the library is not served): a unit of start-up
 * work, the tasks it must wait for, and whether it must run on the main thread.
 */
public abstract class AppStartTask implements Runnable {

    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        return null;
    }

    public abstract boolean isRunOnMainThread();
}
