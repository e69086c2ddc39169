/*
 * A ViewGroup that setContent fills with up to three children, a bold title, a red bordered tag
 * and an icon, and that flows them left to right, wrapping to a new row when one would pass the
 * right edge. When the title wraps over several lines, onMeasure stores the width of its last line
 * in firstLineWidth and the second child is placed just after that text. onLayout reads
 * firstLineWidth, so it relies on onMeasure having run after the latest setContent. Index checks
 * assume the title is child 0; with a blank firstText the tag takes index 0.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.solvoro.base.project.library.R;

import unnamed.AppHelper;
import unnamed.ShapeDrawableBuilder;

public class WaitDealView extends ViewGroup {

    /**
     * Pixel width of the title's last line when it spans more than one line, else 0; written by
     * onMeasure and setContent, read by onLayout.
     */
    private int firstLineWidth;

    public void setContent(String firstText, String secondText, Drawable secondIcon) {
        removeAllViews();
        // Reset so a value from earlier content cannot offset the new tag; onMeasure only sets it
        // for a multi-line title.
        firstLineWidth = 0;
        if (!AppHelper.isBlank(firstText)) {
            TextView textView1 = new TextView(context);
            textView1.setText(firstText);
            textView1.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_272848));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addView(textView1);
        }

        if (!AppHelper.isBlank(secondText)) {
            TextView textView2 = new TextView(context);
            textView2.setText(secondText);
            textView2.setTextColor(ContextCompat.getColor(context, R.color.zkmlui_FF4141));
            // Text size is in sp, while the padding values below go to setPadding as raw pixels.
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView2.setGravity(Gravity.CENTER);
            textView2.setPadding(paddingLeft,paddingTop, paddingRight,paddingBottom);
            // Radius pairs listed top-left, top-right, bottom-right, bottom-left.
            float[] radii = {radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
            textView2.setBackground(ShapeDrawableBuilder.createShapeDrawable(0,
                    ContextCompat.getColor(context, R.color.zkmlui_ffffff),
                    radii,
                    SizeUtils.dp2px(1.0F),
                    ContextCompat.getColor(context, R.color.zkmlui_FF4141)));

            addView(textView2);
        }

        if (secondIcon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(secondIcon);
            addView(imageView);
        }
    }

    private int textSize = 12;
    private int paddingLeft = 8;
    private int paddingTop = 4;
    private int paddingRight = 8;
    private int paddingBottom = 4;
    private int radiusTopLeft = 4;
    private int radiusTopRight = 4;
    private int radiusBottomRight = 4;
    private int radiusBottomLeft = 4;
    private int horizontalSpacing = 18;
    private int verticalSpacing = 5;
    /**
     * Kept from the constructor because setContent builds its child views with it.
     */
    private Context context;

    public WaitDealView(Context context) {
        this(context, null);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives children declared in XML MarginLayoutParams.
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(getContext(), attrs);
        return marginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int childTop = getPaddingTop();
        int childrenCount = getChildCount();
        int rowMaxHeight = 0;
        // 遍历所有子View
        for (int i = 0; i < childrenCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int cl = 0;
            int ct = 0;
            int cr = 0;
            int cb = 0;
            // Second child after a multi-line title: start after the last title line and align its
            // bottom with the title's bottom. Example: title 44 px tall, tag 22 px gives top 22.
            if (i == 1 && firstLineWidth > 0) {
                left = firstLineWidth + horizontalSpacing;
                childTop = rowMaxHeight - childHeight;
            }

            // 需要换行
            if (left + childWidth > getMeasuredWidth() - getPaddingRight()) {
                childTop += rowMaxHeight + verticalSpacing;
                left = getPaddingLeft();
                left += childWidth;
                cl = left - childWidth;
                ct = childTop;
                cr = left;
                cb = childTop + childHeight;
                rowMaxHeight = childHeight;
            }

            // 不需要换行
            else {
                left += childWidth;
                cl = left - childWidth;
                ct = childTop;
                cr = left;
                cb = childHeight + childTop;
                if (rowMaxHeight < childHeight) {
                    rowMaxHeight = childHeight;
                }
            }
            childView.layout(cl, ct, cr, cb);
            // Gap before the next child, applied after either branch.
            left += horizontalSpacing;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int flowLayoutWidth = getPaddingLeft() + getPaddingRight();
        int flowLayoutHeight = getPaddingBottom() + getPaddingTop();

        // 测量所有子View
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childrenCount = getChildCount();
        int lineWidth = flowLayoutWidth;
        int lineTop = flowLayoutHeight;
        int lineMaxHeight = 0;
        for (int i = 0; i < childrenCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            if (i == 0 && childView instanceof TextView) {
                TextView textView1 = (TextView) childView;
                int lineCount = textView1.getLayout().getLineCount();
                if (lineCount > 1) {
                    firstLineWidth = (int) textView1.getLayout().getLineWidth(lineCount - 1);
                }
            }
            // Fit test: after a multi-line title the tag needs firstLineWidth plus its width plus
            // spacing, otherwise the running line width plus the child's width.
            if ((i == 1 && firstLineWidth > 0 ? firstLineWidth + childView.getMeasuredWidth() + horizontalSpacing : (lineWidth + childView.getMeasuredWidth())) > sizeWidth) {
                lineWidth = getPaddingLeft() + getPaddingRight() + childView.getMeasuredWidth();
                lineMaxHeight = childView.getMeasuredHeight();
                // 换行：新行的顶部在已有高度之下
                lineTop = flowLayoutHeight + verticalSpacing;
            } else {
                lineWidth = i == 1 && firstLineWidth > 0 ? firstLineWidth + childView.getMeasuredWidth() + horizontalSpacing : lineWidth + childView.getMeasuredWidth();
                if (lineMaxHeight < childView.getMeasuredHeight()) {
                    lineMaxHeight = childView.getMeasuredHeight();
                }
            }
            // Running height: top of the current row plus its tallest child.
            flowLayoutHeight = lineTop + lineMaxHeight;
            lineWidth += horizontalSpacing;
        }

        // Width is always the spec size; height comes from the spec only when EXACTLY, else from
        // the flowed rows.
        setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : flowLayoutHeight);
    }

    public WaitDealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitDealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
