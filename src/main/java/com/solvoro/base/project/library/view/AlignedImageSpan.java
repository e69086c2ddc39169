/*
 * Paints an ImageSpan drawable with a centered vertical alignment besides the inherited bottom and
 * baseline ones. getSize returns the drawable's width and, given font metrics, rewrites them so
 * the line spans the drawable's height; draw then shifts the canvas for the chosen alignment and
 * paints.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {
    /** 图片居中显示 */
    private static final int ALIGN_CENTER = 2;

    public AlignedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Constructs a new {@link AlignedImageSpan} from a drawable resource and the specified
     * vertical alignment.
     * @see ImageSpan#ImageSpan(Context, int, int)
     */
    public AlignedImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Constructs a new {@link AlignedImageSpan} from a {@link Drawable} to be used as the
     * replacement object and the specified vertical alignment.
     *
     * @param drawable Drawable
     * @param verticalAlignment 垂直对齐方式
     */
    public AlignedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }



    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saved so the translate below is undone by restore and does not shift later drawing.
        canvas.save();

        FontMetricsInt fm = paint.getFontMetricsInt();
        // Bottom alignment by default: moves the drawable so its bottom edge meets the line
        // bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Text midpoint minus half the drawable height. Example: y 40, ascent -30, descent 8
            // give (10 + 48) / 2 = 29; a 20 px drawable then starts at 19.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Splits the line around the drawable's middle. Example: drawable 40, font 24 give top
            // 14 and bottom 26, so ascent -26 and descent 14 span 40 px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = fm.ascent;
            fm.bottom = top;
            fm.descent = top;
        }
        // Width taken as bounds.right, so the bounds are expected to start at x 0.
        return rect.right;
    }

}
