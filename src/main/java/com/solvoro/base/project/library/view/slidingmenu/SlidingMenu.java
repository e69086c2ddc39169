package com.solvoro.base.project.library.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu laid over an activity's content (after jfeinstein10's SlidingMenu): the menu layout
 * sits in this frame, which attachToActivity adds to the window; the look settings are kept.
 */
public class SlidingMenu extends FrameLayout {
    private int mode;
    private int touchModeAbove;
    private int shadowDrawable;
    private int behindOffset;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowDrawable(int shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        setPadding(0, 0, behindOffset, 0);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setMenu(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    /** Adds the menu over the activity's content, hidden until shown. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        if (activity == null || getParent() != null) {
            return;
        }
        setVisibility(GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
