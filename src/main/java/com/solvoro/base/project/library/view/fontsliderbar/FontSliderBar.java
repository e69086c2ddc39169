/*
 * Draws a horizontal bar with tickCount evenly spaced ticks, a small and a large "A" above the two
 * end ticks, and a round thumb on the tick at currentIndex. A touch is turned into the nearest
 * tick index and passed through setThumbIndex, which clamps it, tells the listener and redraws.
 * The look setters only store values, so the size-related ones need apply() afterwards to
 * remeasure.
 */
package com.solvoro.base.project.library.view.fontsliderbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号滑杆：一条横线上有 tickCount 个刻度，滑块停在某一刻度；点按或拖动到最近的刻度，
 * 变化时回调 OnSliderBarChangeListener。两端刻度下标"A"示意小、大字号。
 */
public class FontSliderBar extends View {

    public interface OnSliderBarChangeListener {
        /**
         * Receives the new tick index as its second argument, with 0 for the leftmost tick.
         */
        void onIndexChanged(FontSliderBar fontSlider, int clickTimes);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 5;
    private float tickHeight = 30;
    /**
     * Colors that are never set stay 0, which as an ARGB value is fully transparent.
     */
    private int barColor;
    private float textPadding = 20;
    private float textSize = 28;
    private int textColor;
    private float thumbRadius = 20;
    private int thumbColorNormal;
    private int thumbColorPressed;
    private boolean pressed;
    private int currentIndex;
    private OnSliderBarChangeListener listener;

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // Keeps at least 2 ticks because step() divides by tickCount - 1.
        this.tickCount = Math.max(tickCount, 2);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextPadding(float textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        this.thumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        this.thumbColorPressed = color;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** 滑块位置；超出范围时取最近的刻度，并回调监听器。 */
    public FontSliderBar setThumbIndex(int index) {
        // Fires the listener on every call, even when the index has not changed; with 5 ticks, 7
        // becomes 4 and -1 becomes 0.
        currentIndex = Math.max(0, Math.min(index, tickCount - 1));
        if (listener != null) {
            listener.onIndexChanged(this, currentIndex);
        }
        invalidate();
        return this;
    }

    /** 无动画，滑块直接移到刻度。 */
    public FontSliderBar withAnimation(boolean animation) {
        return this;
    }

    public void apply() {
        // Needed after changing text size, text padding, tick height or thumb radius, because the
        // measured height depends on them and their setters do not request layout.
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private float left() {
        // The leftmost tick sits one thumb radius in from the padding so that the thumb never
        // draws past the edge.
        return getPaddingLeft() + thumbRadius;
    }

    private float step() {
        // For example, with width 400, no padding, radius 20 and 5 ticks: left 20, step (400 - 20
        // - 20) / 4 = 90, so the ticks fall at 20, 110, 200, 290 and 380.
        return (getWidth() - getPaddingRight() - thumbRadius - left()) / (tickCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text row plus the taller of tick and thumb; with the defaults that is 28 +
        // 20 + max(30, 40) = 88 px plus padding. Width takes whatever the parent offers.
        int height = (int) (textSize + textPadding + Math.max(tickHeight, thumbRadius * 2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre line of the tick and thumb band below the text; with the defaults and no padding
        // it is 28 + 20 + 40 / 2 = 68.
        float barY = getPaddingTop() + textSize + textPadding + Math.max(tickHeight, thumbRadius * 2) / 2;
        paint.setColor(barColor);
        paint.setStrokeWidth(3);
        canvas.drawLine(left(), barY, left() + step() * (tickCount - 1), barY, paint);
        for (int i = 0; i < tickCount; i++) {
            float x = left() + step() * i;
            canvas.drawLine(x, barY - tickHeight / 2, x, barY + tickHeight / 2, paint);
        }
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * 0.8f);
        // The text baseline sits textSize below the top padding; the left A is drawn at 0.8 times
        // textSize and the right A at 1.2 times.
        canvas.drawText("A", left(), getPaddingTop() + textSize, paint);
        paint.setTextSize(textSize * 1.2f);
        canvas.drawText("A", left() + step() * (tickCount - 1), getPaddingTop() + textSize, paint);
        // The paint is shared, so each element sets its own color and size first; its style stays
        // FILL, which makes the thumb a filled disc.
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(left() + step() * currentIndex, barY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Any other action, such as UP or CANCEL, clears pressed so that the thumb returns to the
        // normal color.
        pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // Picks the nearest tick: with the numbers above, x = 160 gives (160 - 20) / 90 = 1.56,
        // which rounds to 2.
        int index = Math.round((event.getX() - left()) / step());
        index = Math.max(0, Math.min(index, tickCount - 1));
        // Only a change of tick reaches setThumbIndex, so a drag fires the listener once per
        // change of tick rather than once per move event.
        if (index != currentIndex) {
            setThumbIndex(index);
        }
        // Redraws even without a change so that the pressed color appears and clears.
        invalidate();
        return true;
    }
}
