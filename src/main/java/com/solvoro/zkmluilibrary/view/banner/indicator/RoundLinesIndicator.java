/*
 * Draws a rounded track in the normal color, with one rounded segment in the selected color over
 * the current page. The view is measured as selectedWidth times the page count wide and as tall as
 * the config height, so each page owns one equal slot of the track.
 */
package com.solvoro.zkmluilibrary.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 圆角线条形指示器
 *
 */
public class RoundLinesIndicator extends BaseIndicator {


    public RoundLinesIndicator(Context context) {
        this(context, null);
    }

    public RoundLinesIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinesIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fill style makes both rounded rectangles solid.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        // 先画整个条
        paint.setColor(config.getNormalColor());
        // The track spans the canvas width, which is the measured width whenever count is above
        // one.
        RectF rect = new RectF(0, 0, canvas.getWidth(), config.getHeight());
        canvas.drawRoundRect(rect, config.getRadius(), config.getRadius(), paint);

        // 画被选中圆角
        paint.setColor(config.getSelectedColor());

        // Each page owns a slot of selectedWidth; for example, a width of 20px at position 2 gives
        // a segment from 40 to 60.
        int startX = config.getCurrentPosition() * config.getSelectedWidth();

        RectF selectRect = new RectF(startX, 0, startX + config.getSelectedWidth(), config.getHeight());

        canvas.drawRoundRect(selectRect, config.getRadius(), config.getRadius(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();

        // With one page or none, the size from super.onMeasure stays and onDraw draws nothing.
        if (count <= 1) {
            return;
        }
        setMeasuredDimension(config.getSelectedWidth() * count, config.getHeight());
    }
}
