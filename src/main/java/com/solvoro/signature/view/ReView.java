/*
 * Draws the replayed handwriting: every finished stroke kept in strokes, then the stroke now being
 * replayed, each as straight segments between consecutive points. keep() tells that a stroke has
 * ended by reference alone: when mPointsB points at a different list than the last one seen, the
 * old list is archived. Both postInvalidate (replay thread) and onDraw (UI thread) pass through
 * the synchronized keep(), so each swap is archived only once.
 */
package com.solvoro.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvoro.signature.bean.ControllerPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 笔迹回放：画出当前一笔已回放到的点（mPointsB），mFirst/mSecond 为最新一段的两端。
 * 回放在两笔之间换上新的 mPointsB，换下的一笔留在 strokes 里，仍旧画出。
 */
public class ReView extends View {

    /**
     * volatile so that the replay thread's swap of the list reference is seen by keep() on the UI
     * thread.
     */
    public volatile List<ControllerPoint> mPointsB = new ArrayList<>();
    public volatile ControllerPoint mFirst;
    public volatile ControllerPoint mSecond;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy-on-write lets onDraw iterate while keep(), called from postInvalidate on another
     * thread, appends a stroke.
     */
    private final List<List<ControllerPoint>> strokes = new CopyOnWriteArrayList<>();
    /**
     * Last list seen by keep(); compared by identity, never by contents.
     */
    private List<ControllerPoint> stroke;

    public ReView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The replay thread calls this after each change of mPointsB, so no stroke passes unseen. */
    @Override
    public void postInvalidate() {
        keep();
        super.postInvalidate();
    }

    /** A list replaced by a new mPointsB is a finished stroke. Returns the current one. */
    private synchronized List<ControllerPoint> keep() {
        List<ControllerPoint> now = mPointsB;
        // A list filled in place stays the current stroke; only a new list object ends it. An
        // empty old list, such as the initial one, is dropped rather than archived.
        if (now != stroke) {
            if (stroke != null && !stroke.isEmpty()) {
                strokes.add(stroke);
            }
            stroke = now;
        }
        return now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws from a copy, so the replay thread can keep adding points to mPointsB during this
        // pass.
        List<ControllerPoint> current = new ArrayList<>(keep());
        for (List<ControllerPoint> done : strokes) {
            draw(canvas, done);
        }
        draw(canvas, current);
    }

    private void draw(Canvas canvas, List<ControllerPoint> points) {
        // Starts at 1 because each segment joins the previous point to this one; a list of 0 or 1
        // points draws nothing. Width and alpha come from the segment's end point.
        for (int i = 1; i < points.size(); i++) {
            ControllerPoint a = points.get(i - 1);
            ControllerPoint b = points.get(i);
            paint.setStrokeWidth(b.width);
            paint.setAlpha(b.alpha);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }
}
