/*
 * Puts the URL array and the start index into one Intent for ImageGalleryActivity. A null or empty
 * array starts nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvoro.zkmluilibrary.view.image.ImageGalleryActivity;

/** Opens the full-screen gallery on the given image URLs at {@code position}. */
public class ImagePreviewer<T> {
    public void preview(Context context, String[] urls, int position) {
        if (urls == null || urls.length == 0) {
            return;
        }
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(ImageGalleryActivity.PHOTO_SOURCE_ID, urls);
        intent.putExtra(ImageGalleryActivity.PHOTO_SELECT_POSITION, position);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
