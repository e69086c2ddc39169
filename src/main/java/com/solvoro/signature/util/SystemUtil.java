/*
 * Turns a popup's layout size into a MeasureSpec for measuring its content.
 */
package com.solvoro.signature.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 弹窗测量用的 MeasureSpec
 */
public class SystemUtil {

    /** WRAP_CONTENT 不限大小测量，其余按给定尺寸 */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        // The argument is a layout size, not a spec: WRAP_CONTENT (-2) lets the content choose its
        // own size, while 300, for example, becomes EXACTLY 300.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY);
    }
}
