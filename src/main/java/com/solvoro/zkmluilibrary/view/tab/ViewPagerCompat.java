/*
 * A ViewPager whose paging can be switched off. setViewTouchMode(true) starts a fake drag and sets
 * touchDisabled, which stops touch interception and arrow-key paging, and false reverses both.
 * Only the left and right arrow directions ever page, and exceptions thrown while handling a touch
 * are swallowed.
 */
package com.solvoro.zkmluilibrary.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCompat extends ViewPager {

    /**
     * 禁用view组件事件分发
     */
    private boolean touchDisabled = false;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (touchDisabled) {
            return false;
        }else {
            // Any other direction returns false without moving.
            switch (direction) {
                case FOCUS_LEFT:
                case FOCUS_RIGHT:
                    return super.arrowScroll(direction);
                default:
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled this never intercepts, so touches go on to the child views.
        return !touchDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置view的事件分发
     * @param disabled true 禁用事件分发, false 启用
     */
    public void setViewTouchMode(boolean disabled) {
        //虚拟拖拽判断
        if (disabled && !isFakeDragging()) {
            // The isFakeDragging checks pair the calls: endFakeDrag runs only while a fake drag is
            // active, and a repeated disable does not start a second one.
            beginFakeDrag();
        }else if (!disabled && isFakeDragging()) {
            endFakeDrag();
        }
        touchDisabled = disabled;
    }
}
