package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** One page of a banner: a full-size image. */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public BannerViewHolder(@NonNull ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }
}
