// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener of PhotoView
// (com.github.chrisbanes:PhotoView, JitPack, not served): tap on the photo, x and y as fractions
// of its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
