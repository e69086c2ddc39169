/*
 * Follows only horizontal finger movement and measures no velocity, unlike SmartSwipe's wrapper,
 * which also handles vertical swipes and reports release velocities to its listeners.
 */
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SmartSwipe's SmartSwipeWrapper (the library is not served): the layout put around
 * an activity's content; it hands edge drags to its consumer.
 */
public class SmartSwipeWrapper extends FrameLayout {
    /** What the wrapper asks of its consumer while a finger is down. */
    public interface DragHandler {
        boolean onDown(float x);

        void onDrag(float dx);

        void onRelease(float dx);
    }

    private final int touchSlop;
    private DragHandler handler;
    private boolean tracking;
    private boolean dragging;
    private float downX;

    public SmartSwipeWrapper(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragHandler(DragHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                tracking = handler != null && handler.onDown(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                handler.onDrag(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging) {
                    handler.onRelease(dx);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
