/*
 * A TextView whose every constructor replaces the typeface with the one returned by
 * HttpConfig.getInstance().getTypeface(context), so its text renders in that font.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.HttpConfig;

public class TextViewIcon extends AppCompatTextView {
    public TextViewIcon(Context context) {
        super(context);
        applyIconFont(context);
    }

    private void applyIconFont(Context context) {
        // Runs after super, which may apply a typeface from XML attributes, so this one wins.
        setTypeface(HttpConfig.getInstance().getTypeface(context));
    }

    public TextViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public TextViewIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }
}
