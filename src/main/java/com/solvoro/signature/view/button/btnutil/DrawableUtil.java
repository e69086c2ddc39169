/*
 * Builds the buttons' backgrounds. Each background is a StateListDrawable holding two freshly made
 * GradientDrawables that differ only in fill color: one is shown while pressed, and the other in
 * every other state.
 */
package com.solvoro.signature.view.button.btnutil;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;

class DrawableUtil {
    /**
     * 在不同状态下展示不同样式
     * @param shape GradientDrawable.RECTANGLE
     * @param normalColor 正常状态下的背景色
     * @param pressedColor 点击状态下的背景色
     * @param radius 圆角半径
     * @param strokeWidth 边框粗细
     * @param strokeColor 边框颜色
     */
    static StateListDrawable createDrawableSelector(int shape, @ColorInt int normalColor, @ColorInt int pressedColor, float radius, int strokeWidth, @ColorInt int strokeColor) {
        // Each createShape call constructs a new GradientDrawable, so the two states never share
        // one instance.
        GradientDrawable drawablePressed = createShape(shape, pressedColor, radius, strokeWidth, strokeColor);
        GradientDrawable drawableNormal = createShape(shape, normalColor, radius, strokeWidth, strokeColor);

        return getDrawableSelector(drawablePressed, drawableNormal);
    }

    @SuppressLint("WrongConstant")
    private static GradientDrawable createShape(int shape, @ColorInt int color, float radius, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setGradientType(shape);
        drawableNormal.setColor(color);// 正常状态下的背景色
        // The radius and stroke width are in pixels, and callers pass a radius they have already
        // converted from dp.
        drawableNormal.setCornerRadius(radius);//圆角半径
        drawableNormal.setStroke(strokeWidth, strokeColor);// 边框粗细及颜色
        return drawableNormal;
    }

    private static StateListDrawable getDrawableSelector(Drawable pressedDrawable, Drawable normalDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters here. A StateListDrawable uses the first entry whose state set matches,
        // and the empty set matches every state, so the empty set must be added last or the
        // pressed entry would never be chosen.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

}
