package com.solvoro.signature.view.button.btnutil;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Integer style codes 0 to 8 passed to changeBg, plus source-only lint annotations that limit int
 * parameters to these codes or to GradientDrawable shape constants.
 */
public interface StandardConstant {
    /**
     * With SOURCE retention nothing is checked at runtime, so integers read from XML in the button
     * constructors are not limited to these values.
     */
    @IntDef({ALERT, NORMAL, BLUE, BG_TEXT_EXCHANGE_GREEN, BG_TEXT_EXCHANGE_GRAY, GRAY_STROKE_BLUE_TEXT, GREEN_ASK_HELP, PURPLE_ONE_KEY_LAW, DRIVER_BG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ButtonSituation {
    }

    int ALERT = 0;// 警告
    int NORMAL = 1;// 普通
    int BLUE = 2;
    int BG_TEXT_EXCHANGE_GREEN = 3;
    int BG_TEXT_EXCHANGE_GRAY = 4;
    int GRAY_STROKE_BLUE_TEXT = 5;
    int GREEN_ASK_HELP = 6;
    int PURPLE_ONE_KEY_LAW = 7;
    int DRIVER_BG = 8;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GradientDrawable.RECTANGLE, GradientDrawable.OVAL, GradientDrawable.LINE, GradientDrawable.RING})
    @interface Shape {
    }
}
