/*
 * Start task, with no declared dependencies and run off the main thread, that performs local
 * setup: LocalInitializer and the RichText cache directory are initialized with the application,
 * then an edge swipe-back gesture is registered for activities.
 */
package com.solvoro.base.project.library.application;

import android.app.Activity;
import android.app.Application;

import com.aice.appstartfaster.task.AppStartTask;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SmartSwipeBack;
import com.billy.android.swipe.SwipeConsumer;
import com.blankj.utilcode.util.SizeUtils;
import com.zzhoujay.richtext.RichText;

import unnamed.LocalInitializer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.billy.android.swipe.consumer.ActivitySlidingBackConsumer;

public class AppStartTaskLocal extends AppStartTask {
    /**
     * Static and overwritten on each getInstance call; getInstance must come before run, since
     * initLocal reads it.
     */
    private static Application mApplication;

    public static AppStartTaskLocal getInstance(Application mApplication) {
        AppStartTaskLocal.mApplication = mApplication;
        return  new AppStartTaskLocal();
    }

    private void initLocal(){
        LocalInitializer.init(mApplication);
        RichText.initCacheDir(mApplication);

        // The creator builds a fresh consumer for each activity and captures that activity, so the
        // release listener closes the right one.
        SmartSwipeBack.activityBack(mApplication, new SmartSwipeBack.ActivitySwipeBackCreator() {
            @Override
            public SwipeConsumer createSwipeBackConsumer(final Activity activity) {
                // Black scrim, white shadow, a 200 dp open distance, and 30 dp edge and shadow
                // sizes, each converted to pixels with SizeUtils for the current screen density.
                return new ActivitySlidingBackConsumer(activity)
                        .setScrimColor(0xff000000).setShadowColor(0xffffffff)
                        .setOpenDistance(SizeUtils.dp2px(200.0F))
                        .setEdgeSize(SizeUtils.dp2px(30.0F))
                        .addListener(new SimpleSwipeListener() {
                            @Override
                            public void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeConsumer swipe, int dragOrientation, float percent, float transitionDistance, float currentDistance) {
                                // percent reaches 1.0 only on a full swipe; a partial release
                                // leaves the activity open, so back is pressed once per completed
                                // swipe.
                                if (percent >= 1.0f) {
                                    activity.onBackPressed();
                                }
                            }
                        })
                        .setShadowSize(SizeUtils.dp2px(30.0F))
                        .enableDirection(3);
            }
        }, new SmartSwipeBack.ActivitySwipeBackFilter() {
            @Override
            public boolean onFilter(final Activity activity) {
                // Returning true for any activity applies swipe-back to all of them.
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
