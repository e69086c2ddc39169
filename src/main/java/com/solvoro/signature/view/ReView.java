package com.solvoro.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvoro.signature.bean.ControllerPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔迹回放：画出当前一笔已回放到的点（mPointsB），mFirst/mSecond 为最新一段的两端
 */
public class ReView extends View {

    public volatile List<ControllerPoint> mPointsB = new ArrayList<>();
    public volatile ControllerPoint mFirst;
    public volatile ControllerPoint mSecond;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<ControllerPoint> points = new ArrayList<>(mPointsB);
        for (int i = 1; i < points.size(); i++) {
            ControllerPoint a = points.get(i - 1);
            ControllerPoint b = points.get(i);
            paint.setStrokeWidth(b.width);
            paint.setAlpha(b.alpha);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }
}
