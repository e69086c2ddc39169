/*
 * Paints one filled dot, centred in the view, whose radius grows with a size level out of
 * PEN_SIZES. Its color and level start from PenConfig's statics and can be changed through the
 * setters.
 */
package com.solvoro.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvoro.signature.config.PenConfig;

/**
 * 画笔设置按钮：以圆点显示当前画笔颜色，圆点大小随粗细档位变化
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both starting values copy PenConfig's statics at construction; later changes there are not
     * picked up.
     */
    private int radiusLevel = PenConfig.PAINT_SIZE_LEVEL;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(PenConfig.PAINT_COLOR);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRadiusLevel(int level) {
        radiusLevel = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        int levels = PaintSettingWindow.PEN_SIZES.length;
        // With 5 levels, level 0 gives a third of max and level 4 the full max; a 40 px square
        // (max 20) at level 2 gets 20 × 4 / 6 ≈ 13.3.
        float radius = max * (radiusLevel + 2) / (levels + 1);
        // Caps any level above the last one at the view's half-size.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, max), paint);
    }
}
