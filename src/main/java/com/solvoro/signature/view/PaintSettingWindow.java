/*
 * Builds a popup in code with two rows of 40 dp CircleView buttons: one button for each PEN_COLORS
 * entry and one for each PEN_SIZES entry. A tap saves the choice through PenConfig, which updates
 * both its static field and its preferences, then notifies the listener and dismisses the popup.
 */
package com.solvoro.signature.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.util.DisplayUtil;

/**
 * 画笔设置弹窗：上排选颜色，下排选粗细；选中即保存并回调
 */
public class PaintSettingWindow extends PopupWindow {

    /**
     * PEN_COLORS[0] also serves as PenConfig's default pen color.
     */
    public static final String[] PEN_COLORS = {"#101010", "#027DE9", "#0CBA02", "#F9D403", "#EC041F"};
    /**
     * Stroke widths in px, indexed by size level; PenConfig.PAINT_SIZE_LEVEL and CircleView's
     * level both index into this array.
     */
    public static final int[] PEN_SIZES = {5, 10, 15, 20, 25};

    public interface OnSettingListener {
        void onColorSetting(int color);

        void onSizeSetting(int level);
    }

    private final Context context;
    private OnSettingListener settingListener;

    public PaintSettingWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dip2px(context, 8);
        content.setPadding(pad, pad, pad, pad);
        LinearLayout colors = new LinearLayout(context);
        for (String c : PEN_COLORS) {
            final int color = Color.parseColor(c);
            // Every color button uses the last level, so each one shows a full-size dot.
            CircleView item = addItem(colors, color, PEN_SIZES.length - 1);
            item.setOnClickListener(v -> {
                PenConfig.setPaintColor(context, color);
                if (settingListener != null) settingListener.onColorSetting(color);
                dismiss();
            });
        }
        LinearLayout sizes = new LinearLayout(context);
        for (int i = 0; i < PEN_SIZES.length; i++) {
            final int level = i;
            // The size buttons are drawn in the pen color that is current when the popup is built,
            // and their dots grow with the level.
            CircleView item = addItem(sizes, PenConfig.PAINT_COLOR, level);
            item.setOnClickListener(v -> {
                // The choice is saved before the callback runs, so a listener that reads PenConfig
                // already sees the new value.
                PenConfig.setPaintTextLevel(context, level);
                if (settingListener != null) settingListener.onSizeSetting(level);
                dismiss();
            });
        }
        content.addView(colors);
        content.addView(sizes);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // setFocusable(true) lets the popup take focus and key events while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private CircleView addItem(LinearLayout row, int color, int level) {
        CircleView item = new CircleView(context);
        item.setPaintColor(color);
        item.setRadiusLevel(level);
        int size = DisplayUtil.dip2px(context, 40);
        row.addView(item, new LinearLayout.LayoutParams(size, size));
        return item;
    }

    public void setSettingListener(OnSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /** 从锚点左下方弹出 */
    public void popAtBottomLeft() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
    }
}
