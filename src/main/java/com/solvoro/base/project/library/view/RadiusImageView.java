/*
 * An ImageView that clips its content to a rounded rectangle whose four corner radii come from
 * RadiusImageView styled attributes, defaulting to 12 for the top corners and 0 for the bottom
 * ones. Every constructor funnels into the three-argument one, so the radii are always read;
 * onDraw rebuilds the clip path from the current size on each draw.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solvoro.base.project.library.R;

public class RadiusImageView extends ImageView {

    /**
     * Corner radii in pixels; read with getInteger, so they are plain integers rather than dp.
     */
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 定义圆角矩形的圆角（顺序：左上、右上、右下、左下）
        float[] outerRadius = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // Built from the current size on every draw, so resizing needs no extra handling.
        RectF rect = new RectF(0, 0, width, height);

        // 添加圆角矩形
        path.addRoundRect(rect, outerRadius, Path.Direction.CW);

        // 裁剪路径
        canvas.clipPath(path);
        // Drawn after clipPath so the image stays inside the rounded shape; the background is
        // drawn before onDraw and is not clipped.
        super.onDraw(canvas);
    }

    public RadiusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray localTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RadiusImageView, defStyleAttr, 0);
        try {
            topLeftRadius = localTypedArray.getInteger(R.styleable.RadiusImageView_topleft, 12);
            topRightRadius = localTypedArray.getInteger(R.styleable.RadiusImageView_topright, 12);
            bottomLeftRadius = localTypedArray.getInteger(R.styleable.RadiusImageView_bottomleft, 0);
            bottomRightRadius = localTypedArray.getInteger(R.styleable.RadiusImageView_bottomright, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            localTypedArray.recycle();
        }

    }
}
