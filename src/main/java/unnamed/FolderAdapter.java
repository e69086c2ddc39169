/*
 * Binds a list of image folders to RecyclerView rows, each showing the folder name, an image
 * count, a thumbnail of its first image and a check mark on the selected row. Tapping a row
 * records its position as the selection, redraws every row so only that row keeps the check, and
 * then tells the listener which folder was picked. The selection lives only in this adapter, and
 * setSelectedPosition changes it without redrawing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;

/**
 * 图片文件夹adapter
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

  private Context context;
  private LayoutInflater inflater;
  private ArrayList<ImageFolder> folders;
  /**
   * Index into folders of the checked row; it starts at 0, so the first folder shows as selected
   * before any tap.
   */
  private int selectedPosition = 0;// 选中的位置

  private FolderSelectListener listener;

  public FolderAdapter(@NonNull Context context, @NonNull ArrayList<ImageFolder> folders, FolderSelectListener listener) {
    this.context = context;
    this.folders = folders;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  @Override
  public void onBindViewHolder(FolderViewHolder holder, int position) {
    final ImageFolder folder = folders.get(position);
    ArrayList<ImageItem> images = folder.getImages();
    String name = folder.getName();
    holder.nameView.setText(name);
    holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    // A null or empty image list shows a count of 0 and clears the thumbnail, so a recycled row
    // does not keep an earlier folder's picture.
    if (null == images || images.isEmpty()) {
      holder.sizeView.setText(context.getString(R.string.zkmlui_image_selector_sheet, String.valueOf(0)));
      holder.thumbnailView.setImageBitmap(null);
    } else {
      holder.sizeView.setText(context.getString(R.string.zkmlui_image_selector_sheet, String.valueOf(images.size())));
      // Glide loads the path of the folder's first image into the thumbnail view.
      com.bumptech.glide.Glide.with(context)
        .load(images.get(0).getPath())
        .into(holder.thumbnailView);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the holder's position at tap time, not the position it was bound with.
        selectedPosition = holder.getAdapterPosition();
        // A full refresh is needed because the previously checked row must also be rebound to hide
        // its check.
        notifyDataSetChanged();
        if (listener != null) {
          listener.onFolderSelected(folder);
        }
      }
    });

  }

  @Override
  public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.zkmlui_image_selector_folder_adapter, parent, false);
    return new FolderViewHolder(v);
  }

  /**
   * Only stores the index; the check marks move only after the caller triggers a rebind, such as
   * notifyDataSetChanged.
   */
  public void setSelectedPosition(int selected) {
    this.selectedPosition = selected;
  }

  static class FolderViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnailView;
    ImageView checkView;
    TextView nameView;
    TextView sizeView;

    public FolderViewHolder(View itemView) {
      super(itemView);
      thumbnailView = (ImageView) itemView.findViewById(R.id.iv_image);
      checkView = (ImageView) itemView.findViewById(R.id.iv_select);
      nameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
      sizeView = (TextView) itemView.findViewById(R.id.tv_folder_size);
    }
  }

  /**
   * 文件夹切换监听
   */
  public interface FolderSelectListener {
    void onFolderSelected(ImageFolder folder);
  }
}
