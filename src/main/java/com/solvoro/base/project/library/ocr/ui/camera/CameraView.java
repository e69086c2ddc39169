/*
 * A frame layout for the camera preview area, with only the constructor that layout inflation
 * uses.
 */
package com.solvoro.base.project.library.ocr.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * OCR 拍照页的相机预览区域
 */
public class CameraView extends FrameLayout {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
