// Stand-in for com.github.chrisbanes.photoview.PhotoView (com.github.chrisbanes:PhotoView, JitPack,
// not served): a plain ImageView without zoom; a tap on it is reported to the OnPhotoTapListener.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        // Unlike PhotoView, which measures taps against the displayed photo, this divides the
        // touch point by the view's size.
        setOnClickListener(listener == null ? null : v -> listener.onPhotoTap(this,
                getWidth() > 0 ? lastX / getWidth() : 0f, getHeight() > 0 ? lastY / getHeight() : 0f));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}
