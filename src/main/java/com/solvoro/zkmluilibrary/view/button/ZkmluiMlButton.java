/*
 * Text button that centers its text and paints a solid background with its own radius for each
 * corner. The constructor converts the dp and sp defaults to px, lets XML attributes override
 * them, and then init applies text size, text color and background. onMeasure forces the height to
 * buttonHeight while keeping the measured width.
 */
package com.solvoro.zkmluilibrary.view.button;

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

public class ZkmluiMlButton extends AppCompatTextView {

    /**
     * Field initializers run after the super constructor, so getResources is available here.
     */
    @ColorInt
    private int backgroundColor = getResources().getColor(R.color.zkmlui_3370FF);
    /**
     * 按钮高度
     */
    private int buttonHeight = 44;
    /**
     * 左上角圆角半径
     */
    private int topLeftRadius = 6;
    /**
     * 右上角圆角半径
     */
    private int topRightRadius = 6;
    /**
     * 右下角圆角半径
     */
    private int bottomRightRadius = 6;
    /**
     * 左下角圆角半径
     */
    private int bottomLeftRadius = 6;
    /**
     * Scaled as sp in the constructor; the height and radii above are scaled as dp there.
     */
    private int textSize =16;
    private int textColor = getResources().getColor(R.color.zkmlui_ffffff);

    public ZkmluiMlButton(Context context) {
        this(context, null);
    }

    public ZkmluiMlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiMlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiMlButton);

        // Defaults are scaled to px and truncated, e.g. 6 at density 2.0 gives 12px; XML values are
        // read as px already. onMeasure uses buttonHeight as px.
        buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonHeight, getResources().getDisplayMetrics());
        topLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topLeftRadius, getResources().getDisplayMetrics());
        topRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topRightRadius, getResources().getDisplayMetrics());
        bottomRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomRightRadius, getResources().getDisplayMetrics());
        bottomLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomLeftRadius, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());

        try {
            // Each attribute falls back to the already scaled default when it is absent.
            backgroundColor = typedArray.getColor(R.styleable.ZkmluiMlButton_zkmlui_bgColor, backgroundColor);

            buttonHeight = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_btHeight, buttonHeight);

            topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_leftTop, topLeftRadius);

            topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_rightTop, topRightRadius);

            bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_rightBottom, bottomRightRadius);

            bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_leftBottom, bottomLeftRadius);

            // getDimensionPixelOffset truncates to an int, matching the field type.
            textSize = typedArray.getDimensionPixelOffset(R.styleable.ZkmluiMlButton_zkmlui_textSize, textSize);

            textColor = typedArray.getColor(R.styleable.ZkmluiMlButton_zkmlui_textColor, textColor);
        } catch (Exception e) {
            // On failure, values read before the exception are kept and the rest stay at their
            // scaled defaults.
            Log.e("ZkmluiMlButton: ", e.getMessage());
        } finally {
            // The finally block recycles the TypedArray even when reading fails.
            typedArray.recycle();
        }

        // Runs after every value is settled, since it reads all the fields.
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER);

        // textSize already holds px, so COMPLEX_UNIT_PX avoids scaling it twice; for example 16sp
        // at scale 3 stays 48px.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        this.setTextColor(textColor);

        // Each corner's radius is given twice, in the order top-left, top-right, bottom-right,
        // bottom-left; the same color is passed in both color arguments.
        this.setBackground(ShapeDrawableBuilder.createDrawable(0, backgroundColor,
                new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                0, backgroundColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the parent's height spec and always becomes buttonHeight; the width
        // is what AppCompatTextView measured.
        this.setMeasuredDimension(super.getMeasuredWidth(), buttonHeight);
    }
}
