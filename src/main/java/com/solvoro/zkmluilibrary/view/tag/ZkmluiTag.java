/*
 * A ViewGroup that shows a list of tags as TextViews with rounded, coloured backgrounds and wraps
 * them into rows. The constructor converts the default text size, padding and corner radii to
 * pixels, then lets XML dimension attributes override them. setTags replaces all children with one
 * TextView per item. onMeasure and onLayout walk the visible children with the same rule. Children
 * go left to right, horizontalSpacing apart, and a new row starts verticalSpacing below the
 * tallest child of the previous row once the next child would pass the right padding edge.
 */
package com.solvoro.zkmluilibrary.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvoro.zkmluilibrary.R;

import java.util.List;

import unnamed.ShapeDrawableBuilder;

public class ZkmluiTag extends ViewGroup {

    private Context context;

    /**
     * 标签文本大小 sp
     */
    private int textSize = 12;
    /**
     * 标签文本边距 dp
     */
    private int leftPadding = 16/2;
    /**
     * With integer division the defaults are 8 dp left and right and 4 dp top and bottom, before
     * conversion.
     */
    private int topPadding = 8/2;
    private int rightPadding = 16/2;
    private int bottomPadding = 8/2;
    /**
     * 标签圆角幅度
     */
    private int radiusLeftTop = 8/2;
    /**
     * Every corner defaults to 4 dp before conversion.
     */
    private int radiusRightTop = 8/2;
    private int radiusRightBottom = 8/2;
    private int radiusLeftBottom = 8/2;
    /**
     * 标签的间隔
     */
    private int horizontalSpacing = 24;
    /**
     * Unlike the fields above, both spacing defaults are never converted, so 24 and 5 are used as
     * pixels unless XML sets them.
     */
    private int verticalSpacing = 5;

    /**
     * Holds the tag text plus text and background colours as colour resource ids, which setTags
     * resolves with getColor; each item is also attached to its TextView as the view tag.
     */
    public static class TagItem {
        private String text;
        private int textColor;
        private int bgColor;

        public int getBgColor() {
            return bgColor;
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    public ZkmluiTag(Context context) {
        this(context,null);
    }

    public ZkmluiTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // 转化dp => px
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        // applyDimension scales by display density and the cast truncates, as for textSize above;
        // for example, 8 dp at density 2.75 gives 22 px and 4 dp gives 11 px.
        leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftPadding, getResources().getDisplayMetrics());
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topPadding, getResources().getDisplayMetrics());
        rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightPadding, getResources().getDisplayMetrics());
        bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomPadding, getResources().getDisplayMetrics());

        radiusLeftTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusLeftTop, getResources().getDisplayMetrics());
        radiusRightTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusRightTop, getResources().getDisplayMetrics());
        radiusRightBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusRightBottom, getResources().getDisplayMetrics());
        radiusLeftBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusLeftBottom, getResources().getDisplayMetrics());

        // getDimensionPixelOffset returns XML dimensions in whole pixels, so dp or sp values there
        // are converted once; when an attribute is absent, the converted default above is kept.
        final TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiTag);
        try {
            textSize = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagSize, textSize);
            leftPadding = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagLeftPadding, leftPadding);
            topPadding = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagTopPadding, topPadding);
            rightPadding = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagRightPadding, rightPadding);
            bottomPadding = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagBottomPadding, bottomPadding);

            radiusLeftTop = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagRadiusLeftTop, radiusLeftTop);
            radiusRightTop = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagRadiusRightTop, radiusRightTop);
            radiusRightBottom = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagRadiusRightBottom, radiusRightBottom);
            radiusLeftBottom = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagRadiusLeftBottom, radiusLeftBottom);

            horizontalSpacing = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagHorizontal, horizontalSpacing);
            verticalSpacing = custom.getDimensionPixelOffset(R.styleable.ZkmluiTag_zkmlui_tagVertical, verticalSpacing);
        }catch (Exception e) {
            Log.e("ZkmluiTag: ",e.getMessage());
        }finally {
            custom.recycle();
        }
    }

    public void setTags(List<TagItem> items) {
        // 清空
        removeAllViews();
        // The old children are removed first, so each call replaces the tags; an empty list leaves
        // the view with no children.
        for (TagItem item : items) {
            TextView tv = new TextView(context);
            tv.setText(item.getText());
            // getTextColor is passed to getColor as a resource id.
            tv.setTextColor(getResources().getColor(item.getTextColor()));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tv.setGravity(Gravity.CENTER);
            // 设置padding(左,上,右,下)
            tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            // 设置圆角值
            final float[] outerRadii = new float[8];
            // Eight values as x,y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, the corner order GradientDrawable uses.
            outerRadii[0] = radiusLeftTop;
            outerRadii[1] = radiusLeftTop;
            outerRadii[2] = radiusRightTop;
            outerRadii[3] = radiusRightTop;
            outerRadii[4] = radiusRightBottom;
            outerRadii[5] = radiusRightBottom;
            outerRadii[6] = radiusLeftBottom;
            outerRadii[7] = radiusLeftBottom;
            // 设置背景(形状/填充色/圆角/描边宽度/描边颜色)
            tv.setBackground(ShapeDrawableBuilder.createShapeDrawable(GradientDrawable.RECTANGLE,
                    getResources().getColor(item.getBgColor()), outerRadii,0, getResources().getColor(item.getBgColor())));
            // Lets a click handler get the TagItem back with getTag.
            tv.setTag(item);
            addView(tv);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams lets children inflated from XML carry margins, but the measuring and
        // layout code here does not read them.
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // paddingLeft serves as the x cursor and paddingTop as the top of the current row.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int rowHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                int childRight = paddingLeft + childWidth;
                // For example, with width 300, no padding, spacing 24 and 100 px children, the
                // first two span 0–100 and 124–224 and the cursor moves to 248. The third would
                // end at 348, so it starts a new row at x 0. A child wider than the row wraps even
                // when it is first, moving down by verticalSpacing.
                if (childRight > getMeasuredWidth() - getPaddingRight()) {
                    //进行换行显示
                    paddingLeft = getPaddingLeft(); //重置左边距
                    paddingTop = paddingTop + rowHeight + verticalSpacing; //子view的顶部距离为顶部距离加上行高
                    childRight = paddingLeft + childWidth;
                    rowHeight = childHeight;
                }else {
                    // rowHeight keeps the tallest child of the current row, so the next row starts
                    // below it; children are top-aligned within their row.
                    if (rowHeight < childHeight) {  //最大行高
                        rowHeight = childHeight;
                    }
                }
                //在前面计算出每个 Item 的位置
                childView.layout(childRight - childWidth, paddingTop,
                        childRight, paddingTop + childHeight);
                // The next child starts horizontalSpacing after this child's right edge.
                paddingLeft = childRight + horizontalSpacing; //叠加子项左边距
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获得宽高模式以及建议值
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // The width always becomes the spec size, whatever the width mode.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //初始化自身尺寸为内边距
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingBottom() + getPaddingTop();
        int width = paddingWidth;
        int height = paddingHeight;
        int rowHeight = 0;

        // 测量每个单位的子 View
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // measureChildren above has already measured each non-GONE child with this view's own
        // specs.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                // childWidth is the right edge including both paddings, since width started at
                // left plus right padding; comparing it with sizeWidth matches onLayout's test
                // against the right padding edge.
                int childWidth = childView.getMeasuredWidth() + width;
                if (childWidth > sizeWidth) {
                    width = getPaddingLeft() + getPaddingRight();  //重置行宽
                    childWidth = width + childView.getMeasuredWidth();
                    // In the same example, with 40 px tall children and vertical spacing 5, the
                    // third child wraps, so height becomes 0 + 40 + 5 = 45. It ends at 85 once the
                    // last row is added.
                    height = height + rowHeight + verticalSpacing; //换行,累加上一行高度
                    rowHeight = childView.getMeasuredHeight();
                }else {
                    if (rowHeight < childView.getMeasuredHeight()){
                        rowHeight = childView.getMeasuredHeight();
                    }
                }
                width = childWidth + horizontalSpacing; //叠加子项宽度
            }
        }
        // Adds the last row, which the loop never adds itself; with no visible children only the
        // padding remains.
        height = height + rowHeight; //叠加上末行高度

        // Under EXACTLY the spec height is used; otherwise the computed height is used, and under
        // AT_MOST it is not limited to sizeHeight.
        setMeasuredDimension(sizeWidth, (mode == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }
}
