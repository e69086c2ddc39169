package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Makes the file a camera photo is written to; its path stays in currentPhotoPath. */
public final class CameraUtil {
    public static String currentPhotoPath;

    private CameraUtil() {
    }

    /** A new empty JPEG file in the app's pictures folder, or null when it cannot be made. */
    public static File createImageFile(Context context) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        try {
            dir.mkdirs();
            File file = new File(dir, name);
            file.createNewFile();
            currentPhotoPath = file.getAbsolutePath();
            return file;
        } catch (IOException e) {
            Log.e("CameraUtil", "createImageFile", e);
            return null;
        }
    }
}
