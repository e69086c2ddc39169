/*
 * Keeps the pen color and size level in public static fields that other classes read directly, and
 * also persists both in private SharedPreferences. The setters update the static field and the
 * stored value together. The getters read only the stored value and leave the statics unchanged,
 * so in each process the statics hold their defaults until a setter runs or a caller copies a
 * stored value into them.
 */
package com.solvoro.signature.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.solvoro.signature.view.PaintSettingWindow;

/**
 * 签字画笔设置：当前颜色、粗细档位，保存在 SharedPreferences
 */
public class PenConfig {

    /** 当前画笔颜色 */
    public static int PAINT_COLOR = Color.parseColor(PaintSettingWindow.PEN_COLORS[0]);
    /** 当前画笔粗细档位，PaintSettingWindow.PEN_SIZES 的下标 */
    public static int PAINT_SIZE_LEVEL = 2;
    /** 签字页标题栏、状态栏颜色 */
    public static int THEME_COLOR2 = Color.parseColor("#2F80ED");

    private static final String SP_NAME = "sign_pen_config";
    private static final String KEY_COLOR = "paint_color";
    private static final String KEY_SIZE_LEVEL = "paint_size_level";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getPaintColor(Context context) {
        return sp(context).getInt(KEY_COLOR, Color.parseColor(PaintSettingWindow.PEN_COLORS[0]));
    }

    public static void setPaintColor(Context context, int color) {
        PAINT_COLOR = color;
        // apply() writes asynchronously, so the stored value may land after this call returns.
        sp(context).edit().putInt(KEY_COLOR, color).apply();
    }

    public static int getPaintTextLevel(Context context) {
        return sp(context).getInt(KEY_SIZE_LEVEL, 2);
    }

    public static void setPaintTextLevel(Context context, int level) {
        PAINT_SIZE_LEVEL = level;
        sp(context).edit().putInt(KEY_SIZE_LEVEL, level).apply();
    }
}
