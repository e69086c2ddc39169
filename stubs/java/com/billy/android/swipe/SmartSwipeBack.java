package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for SmartSwipe's SmartSwipeBack (com.billy.android:smart-swipe is not served): gives
 * every activity the filter lets through the back-swipe consumer the creator builds.
 */
public class SmartSwipeBack {

    public interface ActivitySwipeBackCreator {
        SwipeConsumer createSwipeBackConsumer(Activity activity);
    }

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    public static void activityBack(Application application, final ActivitySwipeBackCreator creator,
                                    final ActivitySwipeBackFilter filter) {
        final java.util.Map<Activity, Boolean> wrapped = new java.util.WeakHashMap<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The content is set in onCreate, so it is wrapped on the first start.
                if (wrapped.put(activity, Boolean.TRUE) == null && (filter == null || filter.onFilter(activity))) {
                    SwipeConsumer consumer = creator.createSwipeBackConsumer(activity);
                    if (consumer != null) {
                        consumer.attachTo(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
