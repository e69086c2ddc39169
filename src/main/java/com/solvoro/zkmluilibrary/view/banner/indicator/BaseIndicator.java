/*
 * Provides a View-based page indicator that keeps its state in one IndicatorConfig and uses one
 * anti-aliased Paint that subclasses draw with. Page callbacks store the selected position in the
 * config or keep the scroll offset, then call invalidate so that subclass onDraw code reads fresh
 * values. getIndicatorView places the view at the bottom of the banner's FrameLayout, with the
 * config's gravity and margins, only when the config marks it as attached.
 */
package com.solvoro.zkmluilibrary.view.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.IndicatorConfig;

/**
 * 指示器基类  用户可以继承该类 实现自绘
 *
 */
public class BaseIndicator extends View implements Indicator {
    /**
     * Each instance creates its own config, so indicators never share state; subclass onDraw and
     * onMeasure read page count, colors and sizes from it.
     */
    protected IndicatorConfig config = new IndicatorConfig();

    /**
     * 偏移百分比  0- 1f
     */
    protected float positionOffset;

    /**
     * Created in the base constructor, so subclass constructors can adjust text size, style or
     * alignment after super returns.
     */
    protected Paint paint;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0x00000000);
        paint.setColor(config.getNormalColor());
    }

    @Override
    public void setSize(int width, int height) {
        config.setIndicatorSize(width);
        config.setCurrentPosition(height);
        requestLayout();
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    @NonNull
    public View getIndicatorView() {

        // When not attached, the existing layout params are left alone and the view is returned as
        // it is.
        if (config.isAttachToBanner()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 0: 左下, 1: 底部居中, 2: 右下
            switch (config.getGravity()) {
                // Any gravity value other than 0, 1 or 2 keeps the default gravity of the new
                // LayoutParams.
                case 0:
                    params.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case 1:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 2:

                    params.gravity = Gravity.BOTTOM | Gravity.END;
                    break;

            }

            // Margins are copied one field at a time from the config into the new params.
            params.leftMargin = config.getMargins().leftMargin;
            params.rightMargin = config.getMargins().rightMargin;
            params.topMargin = config.getMargins().topMargin;
            params.bottomMargin = config.getMargins().bottomMargin;
            setLayoutParams(params);
        }
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the fraction is kept here; the current page itself comes from onPageSelected.
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Kept in the config so that subclass onDraw and onMeasure read the same selected page.
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
