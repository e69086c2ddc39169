/*
 * Draws a fixed-size rounded badge reading current page over page count, such as 3/5, on a
 * translucent background. The size comes from dp constants converted in the constructor, and both
 * drawing and custom measuring are skipped when there is at most one page.
 */
package com.solvoro.zkmluilibrary.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.solvoro.zkmluilibrary.R;

import unnamed.DensityUtil;

/**
 * 数字指示器
 *
 */
public class NumIndicator extends BaseIndicator {

    /**
     * Badge width, height and corner radius in px, converted from 32dp, 18dp and 10dp in the
     * constructor.
     */
    private int width;
    private int height;
    private int radius;
    private Context context;

    public NumIndicator(Context context) {
        this(context, null);
    }

    public NumIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 10sp text, centered on the x value passed to drawText.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                10, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        width = DensityUtil.dpToPx(context, 32);
        height = DensityUtil.dpToPx(context, 18);
        radius = DensityUtil.dpToPx(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // With zero or one page nothing is drawn, and onMeasure keeps the default size.
        if (count <= 1) {
            return;
        }

        //矩形
        RectF rectF = new RectF(0, 0, width, height);
        paint.setColor(context.getResources().getColor(R.color.zkmlui_272848));
        // Set after setColor, which also sets alpha; 77 of 255 is about 30% opacity.
        paint.setAlpha(77);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Setting white also restores full alpha for the text.
        paint.setColor(Color.WHITE);

        // Integer addition runs before string concatenation, so position 2 with 5 pages gives 3/5.
        String content = config.getCurrentPosition() + 1 + "/" + count;
        // Baseline at 70% of the height; for example 18dp at density 2 is 36px, giving y = 25.2.
        canvas.drawText(content, width / 2, (float) (height * 0.7), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Returning early keeps the size from super.onMeasure.
        if (config.getIndicatorSize() <= 1) {
            return;
        }
        setMeasuredDimension(width, height);
    }

}
