package com.billy.android.swipe;

/**
 * Stand-in for SmartSwipe's SwipeConsumer (com.billy.android:smart-swipe is not served): what a
 * swipe does to the wrapped view. Only the edge-drag back swipe that the app uses is kept.
 */
public abstract class SwipeConsumer {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    /** Wraps the activity's content so the consumer gets its touches. */
    public abstract void attachTo(android.app.Activity activity);
}
