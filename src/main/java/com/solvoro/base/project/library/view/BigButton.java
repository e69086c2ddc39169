package com.solvoro.base.project.library.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solvoro.base.project.library.R;

/**
 * 大按钮: the full-width action button. Situation 4 is the grey secondary look (不同意, 退出, 取消),
 * any other situation the blue primary one (1 in the callers). A button that is not clickable
 * is drawn faded and takes no clicks.
 */
public class BigButton extends AppCompatTextView {

    /** 灰色: secondary actions. */
    public static final int SITUATION_GRAY = 4;

    private int situation = 1;

    public BigButton(Context context) {
        this(context, null);
    }

    public BigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()));
        applyStyle();
    }

    /** 设置按钮样式 */
    public void setSituation(int situation) {
        this.situation = situation;
        applyStyle();
    }

    public void setThisClickable(boolean clickable) {
        setEnabled(clickable);
        applyStyle();
    }

    private void applyStyle() {
        boolean gray = situation == SITUATION_GRAY;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        background.setColor(ContextCompat.getColor(getContext(), gray ? R.color.zkmlui_F5F6FA : R.color.zkmlui_3370FF));
        setBackground(background);
        setTextColor(ContextCompat.getColor(getContext(), gray ? R.color.zkmlui_272848 : R.color.zkmlui_ffffff));
        // 不可点击: 40% opacity
        setAlpha(isEnabled() ? 1f : 0.4f);
    }
}
