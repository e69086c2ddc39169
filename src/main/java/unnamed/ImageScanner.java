/*
 * Queries the MediaStore image table for file path and bucket name, sorted by DATE_ADDED
 * descending, then builds one ImageFolder per bucket plus the all-images folder. Each row yields
 * two separate ImageItem objects, one for each folder, so selecting an image in one folder does
 * not set the flag of its twin in the other.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from MediaStore on a worker thread, newest first, and groups them by
 * folder. The first folder always holds all images, so the list is never empty.
 */
public final class ImageScanner {
    public interface ImageScanCallback {
        void onScanFinished(ArrayList<ImageFolder> result);
    }

    private ImageScanner() {
    }

    public static void scanImages(Context context, ImageScanCallback callback) {
        // The worker thread holds only the application context, so a finishing activity is not
        // kept alive by the scan.
        Context app = context.getApplicationContext();
        // The callback runs on this new worker thread, not the main thread, so any UI update must
        // be posted by the caller.
        new Thread(() -> callback.onScanFinished(scan(app))).start();
    }

    private static ArrayList<ImageFolder> scan(Context context) {
        ImageFolder all = new ImageFolder(context.getString(R.string.zkmlui_image_selector_all));
        LinkedHashMap<String, ImageFolder> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor. If query returns null, the loop condition stops at
        // once and the result is only the empty all-images folder.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows without a file path are skipped completely, so they appear in no folder.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                all.getImages().add(new ImageItem(path, false));
                // The LinkedHashMap keeps buckets in the order of their first row, which under
                // this sort is the order of each bucket's newest image.
                ImageFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new ImageFolder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.getImages().add(new ImageItem(path, false));
            }
        }
        ArrayList<ImageFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
