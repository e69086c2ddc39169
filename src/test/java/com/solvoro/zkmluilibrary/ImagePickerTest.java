/*
 * Exercises ImageSelectorActivity and PreviewActivity over images inserted into Robolectric's
 * MediaStore, and ImageGalleryActivity opened through ImagePreviewer. A picker test grants
 * storage, inserts images with putImage and starts the picker from a bare activity through
 * startPicker. It then builds the screen from the Intent that was queued. Picked paths come back
 * through the ImageSelectCallback into a list the test owns. The grid fills in after setup, so the
 * tests wait with runUntil and idle the main looper before touching view holders.
 */
package com.solvoro.zkmluilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.zkmluilibrary.view.image.ImageGalleryActivity;
import com.solvoro.zkmluilibrary.view.upload.activity.ImageSelectorActivity;
import com.solvoro.zkmluilibrary.view.upload.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.ImageSelectCallback;

/** The image picker over the device's images, and the full-screen gallery. */
@RunWith(AppRunner.class)
public class ImagePickerTest {

    /**
     * Delegates to the shared Looper2.runUntil, which takes a BooleanSupplier.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        com.solvoro.base.project.Looper2.runUntil(done);
    }

    /** Puts an image into Robolectric's MediaStore and returns the file path it was given. */
    private static String putImage(Application app, String dir, String name) throws InterruptedException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The MIME type follows the extension: a name ending in .png is image/png, and anything
        // else is image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The DATA column holds the file path MediaStore gave the new row. The picker hands that
        // same path back, which is what the tests compare against.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            // MediaStore dates are wall-clock seconds: the next image comes a second later
            Thread.sleep(1000);
        }
    }

    /**
     * Reads and removes the next Intent started from the application; returns null when nothing
     * was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Mounts external storage and grants WRITE_EXTERNAL_STORAGE before any image is inserted or
     * listed.
     */
    private static Application grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Starts the picker from a plain screen with the given limit; the picked paths go into picked. */
    private static Intent startPicker(int limit, List<String> picked) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback copies each picked item's path into picked, in the order of result;
        // finish() does nothing.
        ImageSelectorActivity.start(caller, true, limit, null, null, new ImageSelectCallback() {
            @Override
            public void onImageSelectFinish(ArrayList<ImageItem> result, String folderName) {
                for (ImageItem item : result) {
                    picked.add(item.getPath());
                }
            }

            @Override
            public void finish() {
            }
        });
        // This Intent, queued by start, is what the test builds the real picker screen from.
        return nextStarted();
    }

    /**
     * Three images in two directories. Selecting grid positions 1 and 3 picks c and a. The confirm
     * title then reads 2 of the limit 9 and the preview label reads 2. Confirming hands back c
     * then a and closes the picker.
     */
    @Test
    public void pickTwoImagesOfTheDeviceAndGetThemBack() throws Exception {
        Application app = grantStorage();
        String a = putImage(app, "DCIM/", "a.jpg");
        putImage(app, "DCIM/", "b.jpg");
        String c = putImage(app, "Pictures/", "c.png");

        List<String> picked = new ArrayList<>();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, startPicker(9, picked)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        // the camera tile, then all three images of the "all images" folder, newest first: c, b, a
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        TextView folderName = picker.findViewById(R.id.tv_folder_name);
        assertEquals("全部图片", folderName.getText().toString());
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rv_folder)).getAdapter().getItemCount());

        // Lets the grid lay out its items so the view holders at positions 1 and 3 exist before
        // they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).performClick();
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_select).performClick();
        // The confirm button lives in the action bar's custom view, not in the content layout.
        TextView confirm = picker.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title);
        assertEquals("确定(2/9)", confirm.getText().toString());
        assertEquals("预览(2)", ((TextView) picker.findViewById(R.id.tv_preview)).getText().toString());

        confirm.performClick();
        assertEquals(Arrays.asList(c, a), picked);
        assertTrue(picker.isFinishing());
    }

    /**
     * Uses a limit of 0 and recreates both screens. The rebuilt picker still lists the image, and
     * tapping it opens the preview. The preview, rebuilt in turn, still selects the image and
     * returns it on confirm.
     */
    @Test
    public void withNoLimitThePickerAndThePreviewKeepTheirWorkThroughARotation() throws Exception {
        Application app = grantStorage();
        String a = putImage(app, "DCIM/", "a.jpg");
        List<String> picked = new ArrayList<>();
        // a limit of 0 is no limit
        ActivityController<ImageSelectorActivity> picker = Robolectric.buildActivity(ImageSelectorActivity.class, startPicker(0, picked)).setup();
        // Recreated before any wait, so the grid checked below belongs to the new instance.
        picker.recreate();
        RecyclerView grid = picker.get().findViewById(R.id.rv_image);
        // Two items: the camera tile and the single image.
        runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the image itself, not its select box, opens the preview, whose Intent is read
        // next.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();

        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, nextStarted()).setup();
        preview.recreate();
        preview.get().findViewById(R.id.select_ll).performClick();
        TextView confirm = preview.get().findViewById(R.id.tv_confirm);
        // With no limit, the count appears without the /limit part, unlike the 2/9 in the first
        // test.
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();
        // The callback given before both recreations still receives the pick.
        assertEquals(Arrays.asList(a), picked);
    }

    /**
     * Starts the gallery at index 1 of three URLs. The title shows the 1-based position over the
     * count, so it reads 2/3 and, after moving to item 2, 3/3. Tapping the shown page finishes the
     * gallery without starting anything else.
     */
    @Test
    public void galleryPagesThroughTheImagesAndClosesOnATap() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ImagePreviewer<String>().preview(caller, new String[]{"https://img.example/1.png", "https://img.example/2.png",
                "https://img.example/3.png"}, 1);
        Intent intent = nextStarted();
        assertEquals(ImageGalleryActivity.class.getName(), intent.getComponent().getClassName());

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        TextView title = gallery.findViewById(R.id.actionbar_title);
        assertEquals("2/3", title.getText().toString());
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.vp);
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        // Idles so the pager has laid out its page views before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
        // Null because the tap only closed the gallery.
        assertNull(nextStarted());
    }
}
