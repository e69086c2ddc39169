package unnamed;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

/** The installed version, and the system installer for a downloaded package (through the app's FileProvider). */
public class ApkUtils {
    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode();
    }

    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUriUtils.getUriForFile(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
