package com.billy.android.swipe.consumer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SmartSwipe's ActivitySlidingBackConsumer (the library is not served): a drag that
 * starts within the edge size of an enabled side moves the activity's content along with the
 * finger over a scrim, with a shadow at the content's edge; on release the listeners get the
 * progress (dragged distance / open distance, at most 1) and the content slides back unless it
 * reached the full distance (the caller then leaves the activity).
 */
public class ActivitySlidingBackConsumer extends SwipeConsumer implements SmartSwipeWrapper.DragHandler {
    private final Activity activity;
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private int scrimColor = Color.TRANSPARENT;
    private int shadowColor = Color.TRANSPARENT;
    private int shadowSize;
    private int edgeSize;
    private int openDistance;
    private int directions;
    private int direction;
    private SmartSwipeWrapper wrapper;
    private View content;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
    }

    public ActivitySlidingBackConsumer setScrimColor(int color) {
        scrimColor = color;
        return this;
    }

    public ActivitySlidingBackConsumer setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public ActivitySlidingBackConsumer setOpenDistance(int distance) {
        openDistance = distance;
        return this;
    }

    public ActivitySlidingBackConsumer setEdgeSize(int size) {
        edgeSize = size;
        return this;
    }

    public ActivitySlidingBackConsumer setShadowSize(int size) {
        shadowSize = size;
        return this;
    }

    public ActivitySlidingBackConsumer addListener(SimpleSwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** DIRECTION_LEFT (drag from the left edge) and/or DIRECTION_RIGHT, or-ed. */
    public ActivitySlidingBackConsumer enableDirection(int direction) {
        directions |= direction;
        return this;
    }

    /**
     * The library makes the activity translucent so the previous activity shows beneath the
     * sliding content; this stub does not, so only the scrim over the window background shows.
     */
    @Override
    public void attachTo(Activity target) {
        ViewGroup decor = (ViewGroup) target.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SmartSwipeWrapper) {
            return;
        }
        content = decor.getChildAt(0);
        decor.removeView(content);
        wrapper = new SmartSwipeWrapper(target) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                drawScrimAndShadow(canvas);
                super.dispatchDraw(canvas);
            }
        };
        wrapper.setWillNotDraw(false);
        wrapper.addView(content, content.getLayoutParams());
        wrapper.setDragHandler(this);
        decor.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onDown(float x) {
        if ((directions & DIRECTION_LEFT) != 0 && x <= edgeSize) {
            direction = DIRECTION_LEFT;
        } else if ((directions & DIRECTION_RIGHT) != 0 && x >= wrapper.getWidth() - edgeSize) {
            direction = DIRECTION_RIGHT;
        } else {
            direction = 0;
        }
        return direction != 0;
    }

    @Override
    public void onDrag(float dx) {
        content.setTranslationX(direction == DIRECTION_LEFT ? Math.max(0, dx) : Math.min(0, dx));
        wrapper.invalidate();
    }

    @Override
    public void onRelease(float dx) {
        float distance = Math.abs(content.getTranslationX());
        int full = openDistance > 0 ? openDistance : wrapper.getWidth();
        float progress = full > 0 ? Math.min(1f, distance / full) : 0f;
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            // Both velocities are always 0 here, whereas the library reports the release's real
            // fling velocities.
            listener.onSwipeRelease(wrapper, this, direction, progress, 0f, 0f);
        }
        // The library finishes the activity itself once the swipe completes; here the activity
        // stays unless a listener finishes it, and otherwise the content slides back.
        if (progress < 1f || !activity.isFinishing()) {
            content.animate().translationX(0).setDuration(200).withEndAction(wrapper::invalidate).start();
        }
    }

    private void drawScrimAndShadow(Canvas canvas) {
        float offset = content == null ? 0 : content.getTranslationX();
        if (offset == 0) {
            return;
        }
        int width = wrapper.getWidth();
        float progress = Math.min(1f, Math.abs(offset) / Math.max(1, width));
        Paint paint = new Paint();
        paint.setColor(scrimColor);
        paint.setAlpha((int) (Color.alpha(scrimColor) * (1 - progress) * 0.6f));
        float edge = offset > 0 ? offset : width + offset;
        if (offset > 0) {
            canvas.drawRect(0, 0, edge, wrapper.getHeight(), paint);
        } else {
            canvas.drawRect(edge, 0, width, wrapper.getHeight(), paint);
        }
        if (shadowSize > 0) {
            int clear = shadowColor & 0x00ffffff;
            float from = offset > 0 ? edge - shadowSize : edge + shadowSize;
            paint.setAlpha(255);
            paint.setShader(new LinearGradient(from, 0, edge, 0, clear, shadowColor, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.min(from, edge), 0, Math.max(from, edge), wrapper.getHeight(), paint);
        }
    }
}
