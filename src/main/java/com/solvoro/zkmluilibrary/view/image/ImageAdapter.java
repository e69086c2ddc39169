/*
 * A BaseAdapter that shows items of any type as image tiles, each with an optional name and badge.
 * It reads each item's url, name and badge text through the ImageDataProvider given to
 * setProvider. getView reuses rows through a ViewHolder and loads the url with Glide, or the
 * placeholder when there is none. It then sizes the image and card corners from dp values and
 * shows or hides the name and badge by flag. Those flags and the provider are read on every bind.
 * Calling prepareUrls after setProvider turns on tap to preview, which hands the url array and the
 * tapped position to ImagePreviewer.
 */
package com.solvoro.zkmluilibrary.view.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.solvoro.zkmluilibrary.R;
import com.solvoro.zkmluilibrary.view.badge.ZkmluiBadge;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageLoadOptions;
import unnamed.ImagePreviewer;

public class ImageAdapter<K> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<K> items;
    private int placeholderRes;

    private ImageDataProvider<K> provider;
    private boolean showNames;
    /**
     * Sizes are in dp and converted on each bind. The defaults give an 88dp by 88dp tile with 10dp
     * corners.
     */
    private float itemWidth = 88;
    private float itemHeight = 88;
    private float cornerRadius = 10;
    private boolean showBadges;
    private boolean clickPreview;
    /**
     * Filled by prepareUrls with one url per item in list order, so a tile's position indexes it
     * directly. It is a snapshot, so items added later are not in it until prepareUrls runs again.
     */
    private String[] urls;

    public ImageAdapter(Context context, List<K> items, int placeholderRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.placeholderRes = placeholderRes;
    }

    /**
     * 如果调用次方法, 则表示支持预览功能
     */
    public void prepareUrls(){
        clickPreview = true;
        // Returns before filling urls when there are no items or no provider. Call it after
        // setProvider and after the list is in place.
        if ( items == null || items.size() == 0 || provider ==null) return;
        urls = new String[items.size()];
        for (int i=0; i< items.size(); i++){
            urls[i] = provider.getImageUrl(items.get(i));
        }
    }

    public void setShowNames(boolean showNames) {
        this.showNames = showNames;
    }

    /**
     * Height comes first, then width; all three values are in dp.
     */
    public void setItemStyle(float height, float width, float corner) {
        this.itemHeight = height;
        this.itemWidth = width;
        this.cornerRadius = corner;
    }

    public void setShowBadges(boolean showBadges) {
        this.showBadges = showBadges;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is given. Its children are cached in a
        // ViewHolder kept as the row's tag, so later binds skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zkmlui_image_item, parent, false);


            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.cv_pic);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.badgeView = (ZkmluiBadge) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        K item = items.get(position);
        String url = provider != null ? provider.getImageUrl(item) : "";
        // Both an empty url and the literal text "null" fall to the placeholder branch. A url that
        // fails to load also ends on placeholderRes through error().
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .centerCrop()
                    .diskCacheStrategy(ImageLoadOptions.RESULT)
                    .into(viewHolder.imageView);
        }else {
            // The placeholder also goes through Glide, so the recycled ImageView gets a fresh
            // request in place of the one from its previous row.
            Glide.with(context)
                    .load(placeholderRes)
                    .into(viewHolder.imageView);
        }
        // A new listener is set on each bind so that it captures this row's own position, even
        // when the row view is recycled.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if ( clickPreview){
                  new ImagePreviewer<>().preview(context, urls,position);
              }
            }
        });


        // The cast requires the ImageView's parent in the item layout to be a FrameLayout. The dp
        // sizes are turned into pixels here, so a setItemStyle change shows on the next redraw.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        imgParams.height = DensityUtil.dp2px(context, itemHeight);
        imgParams.width = DensityUtil.dp2px(context, itemWidth);
        viewHolder.imageView.setLayoutParams(imgParams);
        viewHolder.cardView.setRadius(DensityUtil.dp2px(context, cornerRadius));

        if (showNames) {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            String title = provider != null ? provider.getTitle(item) : "";
            viewHolder.nameView.setText(title);
        } else {
            viewHolder.nameView.setVisibility(View.GONE);
        }
        // Badge text comes from getBadgeCount as given, so an empty string still leaves the badge
        // visible.
        if (showBadges) {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            String title = provider != null ? provider.getBadgeCount(item) : "";
            viewHolder.badgeView.setText(title);
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views so a recycled row can be bound without searching its hierarchy
     * again.
     */
    private static class ViewHolder {
        private LinearLayout container;
        private CardView cardView;
        private ImageView imageView;
        private TextView nameView;
        private ZkmluiBadge badgeView;
    }


    public void setProvider(ImageDataProvider<K> provider) {
        this.provider = provider;
    }
}
