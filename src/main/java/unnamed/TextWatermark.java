/*
 * Draws a text watermark, rotated and laid out two by two, into a Bitmap that tiles as a View
 * background. Both drawing methods share one layout and differ only in the fill behind the text:
 * opaque white or a given colour. The user variants build their text from the "user_info_car"
 * preferences. Sizes and widths are kept in instance fields, so calls on the shared getInstance
 * object overwrite one another's values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.library.R;

/**
 * @describe :创建文字水印
 */

public class TextWatermark {


    /**
     * Offsets derived from subText's width and filled only while horizontalOffset is 0; the
     * drawing methods use this.horizontalOffset for the fourth text's step and for the bitmap
     * width.
     */
    int horizontalOffset;
    int verticalOffset;

    final int baseTextSize = 14;

    public TextWatermark() {

    }

    private static TextWatermark instance;

    /**
     * Lazily creates one shared instance; the constructor is public, so separate instances can
     * still be made.
     */
    public static TextWatermark getInstance() {
        if (instance == null) {
            synchronized (TextWatermark.class) {
                instance = new TextWatermark();
            }
        }

        return instance;
    }

    /**
     * Gives realName, or username when realName is empty, then "@" and the phone's last four
     * characters; e.g. a phone 0123456789 gives "name@6789", and a phone shorter than four
     * characters leaves the part after "@" empty.
     */
    private String buildUserWatermarkText() {
        String TempReName = SPUtils.getInstance("user_info_car").getString("realName", "");
        String TempUsername = SPUtils.getInstance("user_info_car").getString("username", "");
        String realName = StringUtils.isEmpty(TempReName) ? TempUsername : TempReName;

        String TempMobile = SPUtils.getInstance("user_info_car").getString("phone", "");
        String mobile = "";
        if (StringUtils.isEmpty(TempMobile)) {
            mobile = "";
        } else {
            if (TempMobile.length() >= 4)
                mobile = TempMobile.substring(TempMobile.length() - 4);
        }

        return new StringBuffer().append(realName).append("@").append(mobile).toString();
    }

    public static int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }

    /**
     * Integer division happens before the root: w = 100 gives 10000 / 10 = 1000, sqrt ≈ 31.6,
     * result 32.
     */
    private int computeHorizontalOffset(int textWeight) {
        return ceilToInt(Math.sqrt(textWeight * textWeight / 10));
    }

    /**
     * w = 100 gives 10000 / 10 * 9 = 9000, sqrt ≈ 94.9, result 95; the squares of this result and
     * the sibling method's result sum to about w squared.
     */
    private int computeVerticalOffset(int textWeight) {
        return ceilToInt(Math.sqrt(textWeight * textWeight / 10 * 9));
    }


    int textWidth;
    String subText = "";
    int textSize;

    /**
     * Spacing in pixels: horizontalGap and verticalGap pad between texts and extraWidth widens the
     * tile; angle is the text tilt in degrees.
     */
    int horizontalGap = 150;
    int extraWidth = 150;
    int verticalGap = 150;
    float angle = 20;

    /**
     * 创建文本水印
     */
    public BitmapDrawable createTextDrawable(Context context, String text) {
        try {
            TextPaint textMeasurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textMeasurePaint.density = context.getResources().getDisplayMetrics().density;
            // textSize is stored in the field so the measuring paint and the drawing paint use the
            // same pixel size.
            textSize = DensityUtil.dp2px(context, baseTextSize);
            textMeasurePaint.setTextSize(textSize);
            textWidth = (int) textMeasurePaint.measureText(text);
            int subTextWidth = (int) textMeasurePaint.measureText(subText);

            if (horizontalOffset == 0) {
                horizontalOffset = computeVerticalOffset(subTextWidth);
                verticalOffset = computeHorizontalOffset(subTextWidth);
            }

            // These locals shadow the fields and come from the main text's width;
            // this.horizontalOffset below still means the field.
            int verticalOffset = computeVerticalOffset(textWidth);
            int horizontalOffset = computeHorizontalOffset(textWidth);
            // Example with textSize 42, textWidth 300 and the field at 0: the locals are 285 and
            // 95, tempWidth is 285 + 84 + 0 + 150 = 519 and the bitmap 669 wide; tempHeight is (95
            // + 42) * 2 = 274 and the bitmap 574 tall.
            int tempWidth = verticalOffset + textSize * 2 + this.horizontalOffset + horizontalGap;
            int tempHeight = (horizontalOffset + textSize) * 2;
            Bitmap overlayBitmap = Bitmap.createBitmap(tempWidth + extraWidth, tempHeight + verticalGap * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlayBitmap);
            // Opaque white fill under the watermark; the coloured variant fills with its colour
            // argument instead.
            canvas.drawColor(0xffffffff);

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.density = context.getResources().getDisplayMetrics().density;
            textPaint.setColor(context.getResources().getColor(R.color.zkmlui_272848));
            // Alpha must follow setColor, which would otherwise reset it from the colour; 255 *
            // 0.08 truncates to 20.
            textPaint.setAlpha((int) (255 * 0.08));

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            textPaint.setTextSize(textSize);

            // Translations accumulate, and each rotate(-angle) is undone by rotate(angle) before
            // the next translate, so every step moves along the bitmap's axes while each text is
            // drawn tilted counter-clockwise.
            canvas.translate(textSize, textSize + horizontalOffset + verticalGap);
            canvas.rotate(-angle);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.translate(verticalOffset + horizontalGap + textSize, 0);
            canvas.rotate(-angle);
            canvas.drawText(subText, 0, 0, textPaint);
            canvas.rotate(angle);

            // Back to the left column and one row down: the main text sits top-left and
            // bottom-right, and subText sits top-right and bottom-left.
            canvas.translate(-(verticalOffset + horizontalGap + textSize), textSize + horizontalOffset + verticalGap);
            canvas.rotate(-angle);
            canvas.drawText(subText, 0, 0, textPaint);
            canvas.rotate(angle);

            // This step uses the field this.horizontalOffset, not the local used for the second
            // cell.
            canvas.translate(this.horizontalOffset + horizontalGap + textSize, 0);
            canvas.rotate(-angle);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.save();
            canvas.restore();

            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), overlayBitmap);
            // REPEAT on both axes makes the bitmap tile over the whole background.
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            return bitmapDrawable;
        } catch (Exception e) {
            // Any failure returns null, and the setters then pass null to setBackground, which
            // removes the view's background.
            return null;
        }
    }

    /**
     * 背景水印
     */
    public BitmapDrawable createColoredTextDrawable(Context context, String text, @ColorInt int color) {
        // Same measuring, bitmap size and four-text layout as createTextDrawable; only the
        // background fill differs.
        try {
            TextPaint textMeasurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textMeasurePaint.density = context.getResources().getDisplayMetrics().density;
            textSize = DensityUtil.dp2px(context, baseTextSize);
            textMeasurePaint.setTextSize(textSize);
            textWidth = (int) textMeasurePaint.measureText(text);
            int subTextWidth = (int) textMeasurePaint.measureText(subText);

            if (horizontalOffset == 0) {
                horizontalOffset = computeVerticalOffset(subTextWidth);
                verticalOffset = computeHorizontalOffset(subTextWidth);
            }

            int verticalOffset = computeVerticalOffset(textWidth);
            int horizontalOffset = computeHorizontalOffset(textWidth);
            int tempWidth = verticalOffset + textSize * 2 + this.horizontalOffset + horizontalGap;
            int tempHeight = (horizontalOffset + textSize) * 2;
            Bitmap overlayBitmap = Bitmap.createBitmap(tempWidth + extraWidth, tempHeight + verticalGap * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawColor(color);

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.density = context.getResources().getDisplayMetrics().density;
            textPaint.setColor(context.getResources().getColor(R.color.zkmlui_272848));
            textPaint.setAlpha((int) (255 * 0.08));

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            textPaint.setTextSize(textSize);

            canvas.translate(textSize, textSize + horizontalOffset + verticalGap);
            canvas.rotate(-angle);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.translate(verticalOffset + horizontalGap + textSize, 0);
            canvas.rotate(-angle);
            canvas.drawText(subText, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.translate(-(verticalOffset + horizontalGap + textSize), textSize + horizontalOffset + verticalGap);
            canvas.rotate(-angle);
            canvas.drawText(subText, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.translate(this.horizontalOffset + horizontalGap + textSize, 0);
            canvas.rotate(-angle);
            canvas.drawText(text, 0, 0, textPaint);
            canvas.rotate(angle);

            canvas.save();
            canvas.restore();

            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), overlayBitmap);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            return bitmapDrawable;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 设置水印背景
     */
    public void setTextBackground(View layout, Context context, String string) {
        BitmapDrawable drawable = createTextDrawable(context, string);
        layout.setBackground(drawable);
    }

    /**
     * 设置用户水印背景
     */
    public void setUserBackground(View layout, Context context) {
        // The fill behind the text is whatever getSolidColor reports for this view.
        BitmapDrawable drawable = createColoredTextDrawable(context, buildUserWatermarkText(), layout.getSolidColor());
        layout.setBackground(drawable);
    }

    public void setColoredUserBackground(View layout, Context context, @ColorInt int color) {
        BitmapDrawable drawable = createColoredTextDrawable(context, buildUserWatermarkText(), color);
        layout.setBackground(drawable);
    }
}
