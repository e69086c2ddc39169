package unnamed;

import java.util.ArrayList;

/** Result of the image picker: the picked images, or finish() when the user leaves without picking. */
public interface ImageSelectCallback {
    void onImageSelectFinish(ArrayList<ImageItem> result, String folderName);

    void finish();

    /** Confirm pressed in the preview: the same as finishing the selection. */
    default void onConfirm(ArrayList<ImageItem> result, String folderName) {
        onImageSelectFinish(result, folderName);
    }
}
