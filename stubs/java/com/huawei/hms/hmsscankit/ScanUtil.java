package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Stand-in for HMS Scan Kit's ScanUtil (a host service, not served). Drawing a QR code hands on to
 * ZXing's encoder; scanning needs the kit's camera service, which a phone without it lacks, so
 * startScan opens nothing and no result comes back.
 */
public class ScanUtil {

    public static Bitmap buildBitmap(String content, int type, int width, int height, Object options)
            throws WriterException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
    }

    public static void startScan(Activity activity, int requestCode, Object options) {
    }
}
