/*
 * A TextView styled as a small badge. The one- and two-argument constructors chain to the
 * three-argument one. That constructor reads optional background colour, text size and text colour
 * attributes, and each attribute falls back to a field default. init then applies the values: text
 * size in pixels, text colour, a ShapeDrawableBuilder background with a 10dp radius, 4dp side
 * padding and centred gravity. The attributes are read only once, during construction.
 */
package com.solvoro.zkmluilibrary.view.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvoro.zkmluilibrary.R;

import unnamed.ShapeDrawableBuilder;

/**
 * 角标控件
 */
public class ZkmluiBadge extends AppCompatTextView {

    /**
     * Field initializers run after the super constructor returns, so getResources is already
     * usable here and these defaults exist before the attributes are read.
     */
    @ColorInt
    private int badgeColor = getResources().getColor(R.color.zkmlui_FF4141);
    /**
     * Converts 10sp to pixels and truncates the result with the int cast; at a scaled density of
     * 2.75 this gives 27.5, stored as 27.
     */
    private int badgeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    private int badgeTextColor = getResources().getColor(R.color.zkmlui_ffffff);

    public ZkmluiBadge(Context context) {
        this(context, null);
    }

    public ZkmluiBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the one-argument constructor passes a null attrs, every lookup below returns the
        // field default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiBadge);
        try {
            badgeColor = typedArray.getColor(R.styleable.ZkmluiBadge_zkmlui_badgeColor, badgeColor);
            // When the attribute is absent, the value stays 10sp in pixels, which init then applies as px.
            badgeTextSize = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiBadge_zkmlui_badgeTextSize, badgeTextSize);
            badgeTextColor = typedArray.getColor(R.styleable.ZkmluiBadge_zkmlui_badgeTextColor, badgeTextColor);
        } catch (Exception e) {
            Log.e("ZkmluiBadge: ", e.getMessage());
        } finally {
            typedArray.recycle();
        }
        // Runs only after the attribute values have replaced the defaults, so the styled values
        // are the ones applied.
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);
        setTextColor(badgeTextColor);
        int rad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setBackground(ShapeDrawableBuilder.create(1,badgeColor,rad,0,badgeColor));

        // 4dp of padding on the left and right only; top and bottom padding stay 0, so the text's
        // own height sets the badge height.
        int lr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(lr, 0, lr, 0);
        setGravity(Gravity.CENTER);
    }
}
