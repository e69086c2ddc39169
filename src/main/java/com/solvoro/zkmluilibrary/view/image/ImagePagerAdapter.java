/*
 * A PagerAdapter that gives each url its own zoomable PhotoView loaded by Glide and removes it
 * again when the pager drops that page. Tapping any photo closes the hosting activity with a fade.
 */
package com.solvoro.zkmluilibrary.view.image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.solvoro.zkmluilibrary.R;

import unnamed.ImageLoadOptions;

public class ImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private String[] urls;

    public ImagePagerAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // urls must not be null, since its length is the page count.
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, because instantiateItem returns the
        // PhotoView.
        return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PhotoView imageView = new PhotoView(activity);
        // If loading or adding throws, the exception is printed and the PhotoView is still
        // returned as this page's key.
        try {
            Glide.with(activity)
                    .load(urls[position])
                    .placeholder(R.mipmap.zkmlui_loading_icon)
                    .diskCacheStrategy(ImageLoadOptions.SOURCE)
                    .priority(Priority.IMMEDIATE)
                    .into(imageView);

            // The view is added before returning so the pager finds it as a child of the
            // container, matching isViewFromObject.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    activity.finish();
                    // Called right after finish, so the fade animations replace the default exit
                    // transition.
                    activity.overridePendingTransition(R.anim.zkmlui_fade_in, R.anim.zkmlui_fade_out);
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o); }


}
