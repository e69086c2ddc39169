package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Where update packages are saved: the app's cache, "update" (full) and "update/patch". */
public class DownloadPathUtils {
    public static File getDownloadDir(Context context) {
        return new File(context.getCacheDir(), "update");
    }

    /** The folder a full package is downloaded into. */
    public static File getDownloadFile(Context context) {
        return getDownloadDir(context);
    }

    public static File getPatchDownloadFile(Context context) {
        return new File(getDownloadDir(context), "patch");
    }

    /** The last path segment of the url: ".../app/release/app.apk" gives "app.apk". */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "update.apk" : name;
    }
}
