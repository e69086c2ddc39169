package com.solvoro.base.project.library.application;

import android.app.Activity;
import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.c;
import com.billy.android.swipe.e;
import com.blankj.utilcode.util.f1;
import com.zzhoujay.richtext.f;

import unnamed.LocalInitializer;
import unnamed.cy;
import unnamed.tx;

/**
 * Start-up task for local setup. It declares no dependency list of its own and runs off the main
 * thread.
 */
public class AppStartTaskLocal extends AppStartTask {
    private static Application mApplication;

    public static AppStartTaskLocal getInstance(Application mApplication) {
        AppStartTaskLocal.mApplication = mApplication;
        return  new AppStartTaskLocal();
    }

    private void initLocal(){
        LocalInitializer.init(mApplication);
        f.q(mApplication);

        // The first callback builds a new object for each Activity; the second returns true for
        // every Activity.
        c.b(mApplication, new c.i() {
            @Override
            public e a(final Activity activity) {
                return new tx()
                        .o2(0xff000000).m2(0xffffffff)
                        .p2(f1.b(200.0F))
                        .E1(f1.b(30.0F))
                        .b(new cy() {
                            @Override
                            public void g(SmartSwipeWrapper wrapper, e swipe, int dragOrientation, float percent, float transitionDistance, float currentDistance) {
                                // Only a completed drag (percent of 1.0 or more) calls
                                // onBackPressed; partial drags do nothing here.
                                if (percent >= 1.0f) {
                                    activity.onBackPressed();
                                }
                            }
                        })
                        .z1(f1.b(30.0F))
                        .v(3);
            }
        }, new c.f() {
            @Override
            public boolean a(final Activity activity) {
                return true;
            }
        });

    }

    @Override
    public void run() {
        initLocal();
    }
    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
