/*
 * A text button with 16sp text and a fixed 38dp height, styled by StandardBtnBgUtil from a style
 * constant and a clickable flag. The constructor fills both from XML before init() paints the
 * first background. Later, setSituation and setThisClickable each change one value and repaint
 * using both stored values, so the final look does not depend on the order of those calls.
 */
package com.solvoro.signature.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvoro.signature.R;
import com.solvoro.signature.view.button.btnutil.StandardBtnBgUtil;
import com.solvoro.signature.view.button.btnutil.StandardConstant;

/**
 * 中按钮
 *
 */
public class SignMiddleButton extends AppCompatTextView {
    private static final String TAG = "MiddleButton";

    /**
     * If the attributes are missing, or reading them throws, the button stays enabled with the
     * NORMAL style.
     */
    private boolean mClickable = true;
    private int mSituation = StandardConstant.NORMAL;

    public SignMiddleButton(Context context) {
        this(context, null);
    }

    public SignMiddleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignMiddleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SignMiddleButton);

        try {
            // A missing attribute returns the default passed in, which is the field's current
            // value.
            mSituation = obtainStyledAttributes.getInteger(R.styleable.SignMiddleButton_sign_mid_situation, mSituation);
            mClickable = obtainStyledAttributes.getBoolean(R.styleable.SignMiddleButton_sign_mid_clickable, mClickable);
        } catch (Exception e) {
            Log.e(TAG, "BigButton: ", e);
        } finally {
            obtainStyledAttributes.recycle();
        }

        // Must follow the attribute reads, otherwise the first background would reflect the
        // defaults instead of the XML.
        init();


    }

    private void init() {
        setClickable(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setThisClickable(mClickable);
    }

    /**
     * Answers from mClickable, ignoring the setClickable(true) call in init().
     */
    @Override
    public boolean isClickable() {
        return mClickable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured height is replaced by 38dp no matter the spec, while the width comes from
        // super. At density 1.5 this yields 57px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
        setMeasuredDimension(super.getMeasuredWidth(), height);

    }

    /**
     * 设置按钮样式
     */
    public void setSituation(@StandardConstant.ButtonSituation int situation) {
        mSituation = situation;
        StandardBtnBgUtil.changeBg(this, mClickable, mSituation);
    }

    /**
     * Enables or disables the view to match the flag, then rebuilds the background with the
     * current situation.
     */
    public void setThisClickable(boolean clickable) {
        mClickable = clickable;
        setEnabled(clickable);
        Log.i("StandardBtnBgUtil","setClickable");
        StandardBtnBgUtil.changeBg(this, mClickable, mSituation);
    }
}
