/*
 * Fixes the grid at three columns with 12dp gaps both ways. Measuring is overridden so the grid's
 * height grows with its rows, for use inside a parent that scrolls.
 */
package com.solvoro.zkmluilibrary.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.DensityUtil;

/**
 * GridView that measures its full height so that all rows are shown.
 */
public class ZkmluiGridView extends GridView {

    public ZkmluiGridView(Context context) {
        this(context, null);
    }

    public ZkmluiGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setNumColumns(3);
        setHorizontalSpacing(DensityUtil.dp2px(context,12));
        setVerticalSpacing(DensityUtil.dp2px(context,12));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the grid report its full content height. The value is
        // shifted right by 2 because a measure spec keeps its mode in the top two bits, so the
        // size must fit in the lower 30.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

}
