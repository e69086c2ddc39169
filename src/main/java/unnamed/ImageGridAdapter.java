/*
 * Renders a list of ImageItem as a RecyclerView grid, where each item's isCamera flag picks the
 * view type. Camera items get a square text tile built in code; the others get an inflated cell
 * with a Glide thumbnail and a check icon. Selection is kept in two places that toggle keeps in
 * step: each item's selected flag, which drives the check icon, and the selectedImages list, which
 * is the caller's own list object, so the caller sees every change. After each accepted change the
 * row is redrawn and the check listener gets the new count.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvoro.zkmluilibrary.R;
import com.solvoro.zkmluilibrary.view.upload.activity.ImageSelectorActivity;
import com.solvoro.zkmluilibrary.view.upload.view.SquareTextView;

import java.util.ArrayList;

/**
 * Grid of the picker: the camera tile (asks for the camera permission, then the picker opens the
 * camera) and the folder's images, each with a check mark. Checking adds the image to the shared
 * selection, up to selectLimit (0 means no limit); unchecking removes it by path.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values compared by both getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    public interface ImageClickListener {
        void onImageClick(ImageItem image, int position);
    }

    /**
     * Called after each accepted toggle with the item, its new state and the size of
     * selectedImages. It is not called when the limit blocks a pick.
     */
    public interface ImageCheckListener {
        void onImageCheck(ImageItem image, boolean isSelect, int selectCount);
    }

    private final Activity activity;
    /**
     * Maximum number of picks. Zero or a negative value disables the limit, because toggle checks
     * selectLimit > 0 before comparing sizes.
     */
    private final int selectLimit;
    private final ArrayList<ImageItem> images;
    /**
     * Held by reference, so toggle adds to and removes from the caller's own list.
     */
    private final ArrayList<ImageItem> selectedImages;
    private final ImageClickListener clickListener;
    private final ImageCheckListener checkListener;

    public ImageGridAdapter(Activity activity, int selectLimit, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages,
                            ImageClickListener clickListener, ImageCheckListener checkListener) {
        this.activity = activity;
        this.selectLimit = selectLimit;
        this.images = images;
        this.selectedImages = selectedImages;
        this.clickListener = clickListener;
        this.checkListener = checkListener;
    }

    @Override
    public int getItemViewType(int position) {
        return images.get(position).isCamera() ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            // Built in code and wrapped in an anonymous ViewHolder, so it is the only holder that
            // is not an ImageHolder, which onBindViewHolder relies on to tell the tiles apart.
            SquareTextView camera = new SquareTextView(parent.getContext());
            camera.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            camera.setText(R.string.zkmlui_image_selector_camera);
            return new RecyclerView.ViewHolder(camera) {
            };
        }
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zkmlui_image_selector_image_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an ImageHolder is the camera tile. Its click only requests the
        // camera permission; the result comes back to the activity under
        // REQUEST_CODE_CAMERA_PERMISSION.
        if (!(holder instanceof ImageHolder)) {
            holder.itemView.setOnClickListener(v -> ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, ImageSelectorActivity.REQUEST_CODE_CAMERA_PERMISSION));
            return;
        }
        ImageHolder imageHolder = (ImageHolder) holder;
        ImageItem image = images.get(position);
        Glide.with(activity).load(image.getPath()).centerCrop().into(imageHolder.imageView);
        // The icon follows the item's selected flag, not membership in selectedImages, so the two
        // must agree for the grid to show the real selection.
        imageHolder.checkView.setImageResource(image.isSelected()
                ? R.mipmap.zkmlui_image_selector_icon_image_select : R.mipmap.zkmlui_image_selector_icon_image_un_select);
        imageHolder.imageView.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is read at click time, so the reported position follows later
                // inserts or removals rather than the position at bind time.
                clickListener.onImageClick(image, imageHolder.getAdapterPosition());
            }
        });
        imageHolder.checkView.setOnClickListener(v -> toggle(image, imageHolder.getAdapterPosition()));
    }

    /**
     * Three outcomes: unselect, block at the limit, or select. Example with selectLimit 9 and 9
     * items already picked: picking a tenth shows the max-count toast with "9" and returns before
     * notifyItemChanged and before the listener.
     */
    private void toggle(ImageItem image, int position) {
        if (image.isSelected()) {
            image.setSelected(false);
            // Matches by path rather than by object identity, so it also finds an equal image held
            // as a different ImageItem. It walks backwards so that removing index i does not shift
            // entries still to be checked, and every entry with that path is removed.
            for (int i = selectedImages.size() - 1; i >= 0; i--) {
                if (image.getPath().equals(selectedImages.get(i).getPath())) {
                    selectedImages.remove(i);
                }
            }
        } else if (selectLimit > 0 && selectedImages.size() >= selectLimit) {
            new ToastHelper().show(activity,
                    activity.getString(R.string.zkmlui_image_selector_reminder_content_max_count, String.valueOf(selectLimit)));
            return;
        } else {
            image.setSelected(true);
            selectedImages.add(image);
        }
        // Redraws only this row so that its check icon picks up the new flag.
        notifyItemChanged(position);
        if (checkListener != null) {
            checkListener.onImageCheck(image, image.isSelected(), selectedImages.size());
        }
    }

    /**
     * Caches the thumbnail and check-icon views of the inflated grid cell, looked up by id once
     * per holder.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView checkView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            checkView = itemView.findViewById(R.id.iv_select);
        }
    }
}
