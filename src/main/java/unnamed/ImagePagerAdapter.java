/*
 * Feeds a ViewPager one inflated page per ImageItem and loads each item's path into its page
 * through a Glide RequestManager made once in the constructor. The list is kept by reference, so
 * getCount follows later changes to it, and a tap on a page sends that page's position and item to
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<ImageItem> items;

    public interface OnItemClickListener {
        public void onItemClick(int position, ImageItem item);
    }

    public ImagePagerAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        this.items = items;
        this.requestManager = Glide.with(context);
    }

    private RequestManager requestManager;
    @Override
    public int getCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so pages and keys match by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the addView below attaches the page exactly once; the image
        // only loads when the layout root is an ImageView.
        View item = LayoutInflater.from(context).inflate(R.layout.zkmlui_image_selector_image_view_pager_adpter, container, false);
        if (item instanceof ImageView) {
            ImageView view = (ImageView) item;
            requestManager.load(items.get(position).getPath()).into(view);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnItemClickListener must run before a
                // page can be tapped.
                listener.onItemClick(position, items.get(position));
            }
        });
        container.addView(item);
        return item;
    }
}
