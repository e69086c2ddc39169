/*
 * A full-screen image viewer for a list of urls. It reads the url array and a start index from the
 * launching intent and pages through the images in a PhotoViewPager using ImagePagerAdapter. Its
 * title shows the current page as a 1-based position out of the total. If the intent has no
 * extras, no adapter is set.
 */
package com.solvoro.zkmluilibrary.view.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvoro.zkmluilibrary.R;

public class ImageGalleryActivity extends Activity {

    /**
     * Intent extra keys. The first holds a String array of image urls, the second the index of the
     * first page, which defaults to 0 when absent.
     */
    public final static String PHOTO_SOURCE_ID = "PHOTO_SOURCE_ID";
    public final static String PHOTO_SELECT_POSITION = "PHOTO_SELECT_POSITION";
    private TextView titleView;
    private String[] photoSources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlui_activity_image_gallery);

        PhotoViewPager vp = (PhotoViewPager) findViewById(R.id.vp);
        titleView = (TextView) findViewById(R.id.actionbar_title);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                photoSources = bundle.getStringArray(PHOTO_SOURCE_ID);
                int selectPosition = intent.getIntExtra(PHOTO_SELECT_POSITION, 0);

                vp.setAdapter(new ImagePagerAdapter(this, photoSources));
                vp.setCurrentItem(selectPosition);

                // The page index is 0-based, so 1 is added for display: index 2 of 5 urls is shown
                // as 3 and 5.
                titleView.setText(getString(R.string.zkmlui_preview_position, String.valueOf(selectPosition + 1), String.valueOf(photoSources.length)));

                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        titleView.setText(getString(R.string.zkmlui_preview_position, String.valueOf(i + 1), String.valueOf(photoSources.length)));
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

            }
        }
    }
}
