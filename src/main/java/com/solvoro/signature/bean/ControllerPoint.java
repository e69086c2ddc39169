/*
 * Plain mutable point whose four public fields Gson writes out as the stroke data in the saved
 * handwriting JSON.
 */
package com.solvoro.signature.bean;

/**
 * 笔迹上的一个点：坐标、笔宽、透明度（0 表示橡皮擦）
 */
public class ControllerPoint {

    public float x;
    public float y;
    public float width;
    public int alpha = 255;

    public ControllerPoint() {
    }

    public ControllerPoint(float x, float y, float width, int alpha) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.alpha = alpha;
    }
}
