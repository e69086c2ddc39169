/*
 * Scan component contract: setup, a QR bitmap of given size, starting a scan under a request code,
 * and reading the result from the returned Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 扫码组件（ScanUtil）对外提供的能力：初始化、打开扫码、读取扫码结果、生成二维码
 */
public interface ScanService {

    void init();

    Bitmap buildBitmap(String s, int width, int height);

    void startScan(Activity activity, int scanCustomizeViewRequestCode);

    String getShowResult(Intent data);
}
