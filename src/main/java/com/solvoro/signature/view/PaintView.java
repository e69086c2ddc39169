/*
 * Records handwriting in memory as strokes of ControllerPoint and paints them onto an offscreen
 * bitmap that onDraw copies to the screen. A touch down starts a stroke and stores its color, and
 * each move and the lift extend the stroke and repaint it. undo and reset edit the lists, then
 * replay every remaining stroke onto a cleared bitmap. init must run first: until it creates the
 * bitmap, touches are ignored and nothing is painted.
 */
package com.solvoro.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvoro.signature.bean.ControllerPoint;
import com.solvoro.signature.bean.HandBean;
import com.solvoro.signature.config.PenConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手写签字板：记录每一笔（点、颜色、笔宽、是否橡皮），可撤销、清空；
 * getHandWritingMsg 把签字图片存到 /Writing/Picture/filename.jpg、笔迹存到 /Writing/PointData/1-1-1.txt，
 * 并返回笔迹 JSON（上传时的 markInfo）；写不了文件时抛出 IllegalStateException。
 */
public class PaintView extends View {

    /** 笔迹变化（落笔、撤销、清空）时回调 */
    public interface StepCallback {
        void onOperateStatusChanged();
    }

    public static final int TYPE_PEN = 0;
    /**
     * Eraser strokes are stored as points with alpha 0 and painted with the CLEAR mode.
     */
    public static final int TYPE_ERASER = 1;

    /** true：只有手写笔能书写；false：手指也能书写 */
    public boolean mIsCanPanDraw = false;

    /**
     * strokes and strokeColors are parallel lists: index i in each describes the same stroke, so
     * every add and remove has to touch both.
     */
    private final List<List<ControllerPoint>> strokes = new ArrayList<>();
    private final List<Integer> strokeColors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * The stroke being drawn, or null between touches.
     */
    private List<ControllerPoint> current;
    private int penType = TYPE_PEN;
    private int paintColor = PenConfig.PAINT_COLOR;
    /**
     * At the default level 2 this is PEN_SIZES[2] = 15 px.
     */
    private float paintWidth = PaintSettingWindow.PEN_SIZES[PenConfig.PAINT_SIZE_LEVEL];
    private int backgroundColor = Color.WHITE;
    private String picturePath;
    private TextView hintView;
    private StepCallback stepCallback;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * @param width    签字区宽（px）
     * @param height   签字区高（px）
     * @param path     签字图片保存路径，空则为 /Writing/Picture/filename.jpg
     * @param hintView 空白时显示的提示，可为 null
     */
    public void init(int width, int height, String path, TextView hintView) {
        picturePath = path;
        this.hintView = hintView;
        paintColor = PenConfig.PAINT_COLOR;
        paintWidth = PaintSettingWindow.PEN_SIZES[PenConfig.PAINT_SIZE_LEVEL];
        // createBitmap rejects a zero size, so each side is at least 1 px. The new bitmap replaces
        // any earlier one, and redraw replays the existing strokes onto it.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        // Also sizes the view itself to the bitmap when it already has layout params.
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            requestLayout();
        }
        redraw();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Remembered because the saved JPEG is filled with this color beneath the strokes.
        backgroundColor = color;
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    public void setPaintColor(int color) {
        // Applies only to strokes started later, because a stroke's color is fixed at its touch
        // down.
        paintColor = color;
    }

    public void setPaintWidth(int width) {
        // Each new point records this width, but a stroke is painted with its first point's width,
        // so a change shows from the next stroke on.
        paintWidth = width;
    }

    /** 0 画笔，1 橡皮 */
    public void setPenType(int type) {
        // Any value other than TYPE_ERASER draws as a pen.
        penType = type;
    }

    /** true 仅手写笔书写，false 手指也可书写 */
    public void setTypeChangePenOrFinger(boolean onlyPen) {
        mIsCanPanDraw = onlyPen;
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Drops the newest stroke from both lists, then repaints the remaining strokes from
            // scratch.
            strokes.remove(strokes.size() - 1);
            strokeColors.remove(strokeColors.size() - 1);
            redraw();
            changed();
        }
    }

    public void reset() {
        strokes.clear();
        strokeColors.clear();
        redraw();
        changed();
    }

    public void release() {
        if (bitmap != null) {
            // After recycling, touches are ignored and onDraw skips the bitmap until init runs
            // again.
            bitmap.recycle();
            bitmap = null;
            bitmapCanvas = null;
        }
    }

    /** 保存签字图片与笔迹文件，返回笔迹 JSON；保存失败抛出 IllegalStateException */
    public String getHandWritingMsg() {
        // The returned JSON is the bare list of strokes; it holds each point's x, y, width and
        // alpha, but not the stroke colors.
        String json = new Gson().toJson(strokes);
        try {
            String root = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Writing";
            File picture = new File(picturePath == null || picturePath.isEmpty() ? root + "/Picture/filename.jpg" : picturePath);
            picture.getParentFile().mkdirs();
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // The background goes down first: erased areas of the bitmap are transparent and JPEG
            // has no alpha, so those areas show the background color.
            canvas.drawColor(backgroundColor);
            canvas.drawBitmap(bitmap, 0, 0, null);
            try (FileOutputStream fos = new FileOutputStream(picture)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            // The point file always has this fixed name, so each save replaces the previous one;
            // it holds a one-element list of HandBean.
            File points = new File(root + "/PointData/1-1-1.txt");
            points.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(points)) {
                writer.write(new Gson().toJson(Collections.singletonList(new HandBean(strokes))));
            }
        } catch (IOException e) {
            // Any write failure, including a folder that could not be created, surfaces as this
            // unchecked exception, with the IOException as its cause.
            throw new IllegalStateException("签字图片保存失败", e);
        }
        return json;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked; in pen-only mode, finger input returns
        // false and is not consumed.
        if (bitmap == null || (mIsCanPanDraw && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS)) {
            return false;
        }
        // The eraser choice travels in the point itself, as alpha 0.
        ControllerPoint point = new ControllerPoint(event.getX(), event.getY(), paintWidth, penType == TYPE_ERASER ? 0 : 255);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once a stroke has started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                current = new ArrayList<>();
                current.add(point);
                // The stroke joins the lists at touch down, so isEmpty turns false before anything
                // is painted.
                strokes.add(current);
                strokeColors.add(paintColor);
                if (hintView != null) hintView.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.add(point);
                    // Each move repaints the whole stroke so far onto the bitmap.
                    drawStroke(current, paintColor);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    // The lift adds the last point and reports the change; a plain tap therefore
                    // yields a two-point stroke.
                    current.add(point);
                    drawStroke(current, paintColor);
                    current = null;
                    changed();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private void drawStroke(List<ControllerPoint> points, int color) {
        if (bitmapCanvas == null || points.isEmpty()) return;
        ControllerPoint first = points.get(0);
        // A whole stroke is either erased or drawn, decided by its first point's alpha; with
        // CLEAR, the path leaves transparent pixels.
        boolean eraser = first.alpha == 0;
        // Reset to null for pen strokes, because the paint is shared with earlier eraser strokes.
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        paint.setColor(color);
        paint.setStrokeWidth(first.width);
        Path path = new Path();
        path.moveTo(first.x, first.y);
        for (int i = 1; i < points.size(); i++) {
            ControllerPoint p = points.get(i - 1);
            ControllerPoint q = points.get(i);
            // Each earlier point is the control point and the midpoint to the next point is the
            // end: points (0,0), (10,0), (10,10) give quadTo(0,0, 5,0) and then quadTo(10,0,
            // 10,5).
            path.quadTo(p.x, p.y, (p.x + q.x) / 2, (p.y + q.y) / 2);
        }
        if (points.size() == 1) {
            // A path with only a moveTo paints nothing, so a tiny segment lets the round cap leave
            // a dot.
            path.lineTo(first.x + 0.1f, first.y);
        }
        bitmapCanvas.drawPath(path, paint);
    }

    private void redraw() {
        if (bitmapCanvas != null) {
            // Clears to fully transparent, so the view's background shows wherever no stroke is
            // painted.
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < strokes.size(); i++) {
                drawStroke(strokes.get(i), strokeColors.get(i));
            }
        }
        // The hint comes back when undo or reset empties the pad.
        if (hintView != null) hintView.setVisibility(strokes.isEmpty() ? View.VISIBLE : View.GONE);
        invalidate();
    }

    private void changed() {
        if (stepCallback != null) stepCallback.onOperateStatusChanged();
    }
}
