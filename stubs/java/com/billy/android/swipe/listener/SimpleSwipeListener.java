package com.billy.android.swipe.listener;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;

/**
 * Stand-in for SmartSwipe's SimpleSwipeListener (the library is not served): empty swipe
 * callbacks to override. Only the release callback is kept (progress 1 = dragged the open distance).
 */
public class SimpleSwipeListener {
    public void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction,
                               float progress, float xVelocity, float yVelocity) {
    }
}
