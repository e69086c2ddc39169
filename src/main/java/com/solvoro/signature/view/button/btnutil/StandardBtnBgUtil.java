/*
 * Maps a style constant and a clickable flag to a background and a text color, then applies both
 * to a text view. changeBg is the only public method: it switches on the constant and calls one
 * private painter. Each painter builds a new selector through DrawableUtil with a 5dp corner
 * radius, then sets the text color. Nothing is cached, so every matched call allocates new
 * drawables and replaces the view's background.
 */
package com.solvoro.signature.view.button.btnutil;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 按钮 背景色 util
 */
public class StandardBtnBgUtil {
    private static final String TAG = "StandardBtnBgUtil";

    /**
     * Every painter passes the same color for pressed and normal, so the fill does not change when
     * the button is pressed.
     */
    private static void bgAlertClick(@NonNull AppCompatTextView thiz) {
        // applyDimension returns pixels as a float, and the int cast truncates them. For example,
        // 5dp at density 2.625 is 13.125px, which becomes 13 and is then widened back to a float
        // for the radius.
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFFFF6040,
                0xFFFF6040,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xffffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * Uses the same RGB as bgAlertClick, but with alpha 0x66 instead of 0xFF, so the fill is about
     * 40% opaque (102 of 255) while the text stays fully opaque.
     */
    private static void bgAlertUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x66ff6040,
                0x66ff6040,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0x66ffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    private static void bgAskNormalClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xff3dcc6d,
                0xff3dcc6d,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xffffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * Uses a 2px border, and the fill, border and text all have alpha 0x33 (51 of 255, about 20%).
     * changeBg uses this painter for DRIVER_BG in both states.
     */
    private static void bgBlackStrokeUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x33ffffff,
                0x33ffffff,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0x33666666
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0x33666666);
    }

    private static void bgBlueClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFF5E9BEB,
                0xFF5E9BEB,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xFFFFFFFF
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * Applies the same 0x66-alpha scheme as the alert pair to the bgBlueClick fill.
     */
    private static void bgBlueUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x665e9beb,
                0x665e9beb,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0x66ffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * White fill with a 2px border. Unlike the alpha-based pairs, this pair's two states differ in
     * border and text color, and all of them stay fully opaque.
     */
    private static void bgGrayStrokeBlueTextClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFFFFFFFF,
                0xFFFFFFFF,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0xFFe5e5e5
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xff999999);
    }

    /**
     * Besides GRAY_STROKE_BLUE_TEXT, this painter is also what changeBg uses for GREEN_ASK_HELP
     * when that style is unclickable.
     */
    private static void bgGrayStrokeBlueTextUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFFFFFFFF,
                0xFFFFFFFF,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0xFFf5f3f0
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xff03a9f4);
    }

    /**
     * The stroke width is 0 here, whereas the unclickable partner below draws a 2px border.
     */
    private static void bgGrayStrokeClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFFf5f6fa,
                0xFFf5f6fa,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xFFe5e5e5
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xff272848);
    }

    /**
     * Shares the 0x33 fill and text of bgBlackStrokeUnClick, but with a fully opaque border.
     */
    private static void bgGrayStrokeUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x33ffffff,
                0x33ffffff,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0xFFf5f3f0
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0x33666666);
    }

    /**
     * The border and text share one opaque color on a white fill with a 2px stroke.
     */
    private static void bgGreenStrokeClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xFFFFFFFF,
                0xFFFFFFFF,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0xff3dcc6d
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xff3dcc6d);
    }

    /**
     * The fill and border are at alpha 0x33, while the text uses the border's RGB at full alpha.
     */
    private static void bgGreenStrokeUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x33ffffff,
                0x33ffffff,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                2,
                0x33c0ecce
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffc0ecce);
    }

    /**
     * Painter for NORMAL, the default situation of all three button classes, so an inflated
     * clickable button with no situation attribute ends up here.
     */
    private static void bgNormalClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xff2f70ff,
                0xff2f70ff,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xffffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * The unclickable NORMAL variant: the same RGB with alpha 0x66, and white text.
     */
    private static void bgNormalUnClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0x662f70ff,
                0x662f70ff,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0x66ffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * The only painter with no unclickable partner. changeBg calls it for PURPLE_ONE_KEY_LAW
     * whatever the flag, so that style looks the same when disabled.
     */
    private static void bgPURPLEClick(@NonNull AppCompatTextView thiz) {
        StateListDrawable selector = DrawableUtil.createDrawableSelector(
                GradientDrawable.RECTANGLE,
                0xff6d85da,
                0xff6d85da,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, thiz.getResources().getDisplayMetrics()),
                0,
                0xffffffff
        );
        thiz.setBackgroundDrawable(selector);
        thiz.setTextColor(0xffffffff);
    }

    /**
     * For example, GREEN_ASK_HELP with clickable false falls through to
     * bgGrayStrokeBlueTextUnClick. A value outside 0 to 8 matches no case, and since there is no
     * default, the view keeps its previous background and text color.
     */
    public static void changeBg(@NonNull AppCompatTextView thiz, boolean clickable, @StandardConstant.ButtonSituation int situation) {
        Log.i(TAG, "changeBg: ");
        switch (situation) {
            case StandardConstant.ALERT:
                if (clickable)
                    bgAlertClick(thiz);
                else
                    bgAlertUnClick(thiz);
                break;
            case StandardConstant.NORMAL:// 蓝
                if (clickable)
                    bgNormalClick(thiz);
                else
                    bgNormalUnClick(thiz);
                break;
            case StandardConstant.BLUE:
                if (clickable)
                    bgBlueClick(thiz);
                else
                    bgBlueUnClick(thiz);
                break;
            case StandardConstant.BG_TEXT_EXCHANGE_GREEN:// 绿色描边
                if (clickable)
                    bgGreenStrokeClick(thiz);
                else
                    bgGreenStrokeUnClick(thiz);
                break;
            case StandardConstant.BG_TEXT_EXCHANGE_GRAY:// 灰色描边
                if (clickable)
                    bgGrayStrokeClick(thiz);
                else
                    bgGrayStrokeUnClick(thiz);
                break;
            case StandardConstant.GRAY_STROKE_BLUE_TEXT:// 灰色描边+蓝色文字
                if (clickable)
                    bgGrayStrokeBlueTextClick(thiz);
                else
                    bgGrayStrokeBlueTextUnClick(thiz);
                break;
            case StandardConstant.GREEN_ASK_HELP:// 询问帮助背景
                if (clickable)
                    bgAskNormalClick(thiz);
                else
                    bgGrayStrokeBlueTextUnClick(thiz);
                break;
            case StandardConstant.PURPLE_ONE_KEY_LAW:// 紫色背景
                if (clickable)
                    bgPURPLEClick(thiz);
                else
                    bgPURPLEClick(thiz);
                break;
            // Both branches call the same painter, so the flag does not change this style's look.
            // In the button classes, the flag still controls the enabled state.
            case StandardConstant.DRIVER_BG:// 灰色描边
                if (clickable)
                    bgBlackStrokeUnClick(thiz);
                else
                    bgBlackStrokeUnClick(thiz);
                break;

        }
    }

}
