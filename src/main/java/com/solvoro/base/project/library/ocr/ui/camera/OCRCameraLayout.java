/*
 * A frame layout for the root of the OCR camera screen, with only the constructor that layout
 * inflation uses.
 */
package com.solvoro.base.project.library.ocr.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * OCR 拍照页的根布局：相机预览与其上的按钮
 */
public class OCRCameraLayout extends FrameLayout {

    public OCRCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
