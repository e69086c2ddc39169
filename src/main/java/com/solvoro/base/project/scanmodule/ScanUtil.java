/*
 * Generates QR code bitmaps and runs the Huawei HMS scanner behind ScanService through one lazily
 * created shared instance. startScan opens the scanner under a request code. The result comes back
 * to the activity's onActivityResult, and getShowResult reads the text from that Intent.
 */
package com.solvoro.base.project.scanmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import unnamed.ScanService;

public class ScanUtil implements ScanService {
    private static ScanUtil instance;

    public static ScanUtil getInstance() {
        if (instance == null) {
            instance = new ScanUtil();
        }
        return instance;
    }

    @Override
    public void init() {
        // Only makes sure the shared instance exists.
        getInstance();
    }

    @Override
    public Bitmap buildBitmap(String s, int width, int height) {
        Bitmap bitmap = null;
        // Encodes s as a QR code of the given width and height; an encoding failure is printed and
        // null is returned.
        try {
            bitmap = com.huawei.hms.hmsscankit.ScanUtil.buildBitmap(s, HmsScanBase.QRCODE_SCAN_TYPE, width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void startScan(Activity activity, int scanCustomizeViewRequestCode) {
        com.huawei.hms.hmsscankit.ScanUtil.startScan(activity, scanCustomizeViewRequestCode, null);
    }

    @Override
    public String getShowResult(Intent data) {
        // Returns an empty string, never null, when the Intent or its SCAN_RESULT extra is
        // missing.
        String showResult = "";
        if (data != null) {
            HmsScan hmsScan = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null)
                showResult = hmsScan.getShowResult();
        }
        return showResult;
    }
}
