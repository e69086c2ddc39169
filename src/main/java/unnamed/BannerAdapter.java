/*
 * Creates one full-size, center-cropped ImageView per page and leaves filling it to the subclass's
 * onBind, which also receives the position and page count. A click listener, when set, is attached
 * on each bind and reports the item and its position. With none set, clicks are cleared.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Pages of a ZkmluiBanner, one image per item; subclasses load each item's picture in onBind. */
public abstract class BannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder> {
    private final List<T> items;

    public BannerAdapter(List<T> items) {
        this.items = items;
    }

    public abstract void onBind(BannerViewHolder holder, T data, int position, int size);

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code with match-parent params, so each page fills the banner's page area
        // without a layout file.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        onBind(holder, items.get(position), position, items.size());
        holder.itemView.setOnClickListener(clickListener == null ? null : v -> clickListener.onBannerClick(items.get(position), position));
    }

    private OnBannerClickListener<T> clickListener;

    public void setOnBannerClickListener(OnBannerClickListener<T> listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }
}
