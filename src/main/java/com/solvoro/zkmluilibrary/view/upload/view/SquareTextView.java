/*
 * Text view that measures itself as tall as it is wide by passing the width spec as the height
 * spec as well.
 */
package com.solvoro.zkmluilibrary.view.upload.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is dropped, e.g. a 48 px wide slot measures 48 px tall,
        // whatever the text needs.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
