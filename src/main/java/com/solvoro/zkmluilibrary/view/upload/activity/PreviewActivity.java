/*
 * Full-screen pager that previews a list of images and lets the user mark or unmark each one, up
 * to a cap, before confirming. launch stores the lists, cap, callback and key in static fields and
 * then starts the screen, which reads them in onCreate, so launch has to run first. Page changes
 * update the shared position, the title and the selection icon. The select toggle edits the
 * selected list and the matching allImages entry in place, matching by path. Tapping an image
 * slides the top bar away or back while switching status-bar flags, and back or confirm report to
 * the callback before the screen finishes.
 */
package com.solvoro.zkmluilibrary.view.upload.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;

import unnamed.ImagePagerAdapter;
import unnamed.ImageSelectCallback;
import unnamed.ImageItem;
import unnamed.ToastHelper;

public class PreviewActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;

    private TextView titleView;
    private RelativeLayout topBar;
    private Button backButton;

    private TextView confirmButton;

    private LinearLayout selectLayout;
    private ImageView selectImage;

    /**
     * Tracks the bar state the user last asked for; it flips when an animation starts, not when it
     * ends, so a second tap mid-animation reverses direction.
     */
    private boolean barVisible = true;

    /**
     * Kept so onDestroy can cancel the running slide; each hide or show replaces it.
     */
    private ObjectAnimator topBarAnimator;

    private AnimatorSet animatorSet;

    /**
     * Static so launch can hand data to the new instance without Intent extras; these are the
     * caller's own list objects, so selection changes made here show up in them.
     */
    private static ArrayList<ImageItem> allImages;
    private static ArrayList<ImageItem> previewImages;
    private static ArrayList<ImageItem> selectedImages;
    /**
     * Index into previewImages of the shown page; onPageSelected keeps it current and toggleSelect
     * acts on it.
     */
    private static int currentPosition;

    private static int maxSelectCount;
    private static ImageSelectCallback callback;

    private static String resultKey;

    /**
     * currentPosition must be a valid index into a non-empty previewImages, since onCreate indexes
     * it directly.
     */
    public static void launch(Activity activity, ArrayList<ImageItem> allImages, ArrayList<ImageItem> previewImages, ArrayList<ImageItem> selectedImages, int currentPosition, int maxSelectCount, ImageSelectCallback callback, String key) {
        PreviewActivity.allImages = allImages;
        PreviewActivity.previewImages = previewImages;
        PreviewActivity.selectedImages = selectedImages;
        PreviewActivity.currentPosition = currentPosition;
        PreviewActivity.maxSelectCount = maxSelectCount;
        PreviewActivity.callback = callback;
        PreviewActivity.resultKey = key;
        activity.startActivity(new Intent(activity, PreviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature requests must come before setContentView, so this precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlui_image_selector_preview_activity);
        // Starts with content laid out under the status bar while the status bar stays shown,
        // matching barVisible = true.
        setFullscreen(true);

        // initTopBar and initSelectViews must run before initViewPager: it calls refreshSelection,
        // which needs confirmButton and selectImage.
        initTopBar();

        initSelectViews();

        initViewPager();

    }

    private void initTopBar() {
        topBar = findViewById(R.id.top_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // Content is laid out under the status bar, so this margin pushes the bar below it; the
        // margin is 0 if no height is found.
        layoutParams.topMargin = getStatusBarHeight(this);
        topBar.setLayoutParams(layoutParams);
        titleView = findViewById(R.id.actionbar_title);
        // Shows a 1-based position, e.g. index 2 of 7 images gives 3 and 7.
        titleView.setText(getString(R.string.zkmlui_image_selector_preview_position,
                String.valueOf(currentPosition + 1), String.valueOf(previewImages.size())));
        backButton = findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

    }

    private void initSelectViews() {
        selectLayout = findViewById(R.id.select_ll);
        selectImage = findViewById(R.id.select_image);
        selectLayout.setOnClickListener(this);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.pre_view_view_pager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, previewImages);
        imagePagerAdapter.setOnItemClickListener(new ImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageItem item) {
                // Taps on any page toggle the bar; barVisible picks the direction.
                if (barVisible) {
                    hideTopBar();
                } else {
                    showTopBar();
                }
            }
        });
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Kept in sync so toggleSelect acts on the page now shown.
                currentPosition = i;
                titleView.setText(getString(R.string.zkmlui_image_selector_preview_position,
                        String.valueOf(i + 1), String.valueOf(previewImages.size())));
                //更新选中状态
                refreshSelection(previewImages.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The page listener fires only when the item changes, so for index 0 it stays silent; the
        // next call sets the first page's icon and button either way.
        viewPager.setCurrentItem(currentPosition);
        refreshSelection(previewImages.get(currentPosition));
    }

    @Override
    protected void onDestroy() {
        // Animators are cancelled so their end listeners don't touch views after destroy. Only the
        // lists and the callback are cleared, and only when the screen is finishing: a screen
        // recreated after a rotation reads them again. Count, key and position keep their values
        // until the next launch.
        if (topBarAnimator != null) {
            topBarAnimator.cancel();
            topBarAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (isFinishing()) {
            if (allImages != null) {
                allImages = null;
            }
            if (previewImages != null) {
                previewImages = null;
            }
            if (selectedImages != null) {
                selectedImages = null;
            }
            if (callback != null) {
                callback = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            if (callback != null) {
                callback.finish();
            }
            finish();
        } else if (view == confirmButton) {
            if (callback != null) {
                // The same list object that toggleSelect edited goes back, with the key given to
                // launch.
                callback.onConfirm(selectedImages, resultKey);
            }
            finish();
        } else if (view == selectLayout) {
            toggleSelect();
        }
    }

    /**
     * Entries match by path, not by object identity. Removing also clears the same-path entry in
     * allImages. Adding is refused at the cap: with max 9 and 9 selected, a toast shows and
     * nothing changes. A max of 0 has no cap, as in the picker's grid.
     */
    private void toggleSelect() {
        boolean isSelected = false;
        ImageItem selectedItem = null;
        // Linear scan by path; no match means the current page is unselected.
        for (ImageItem item : selectedImages) {
            if (previewImages.get(currentPosition).getPath().equals(item.getPath())) {
                isSelected = true;
                selectedItem = item;
                break;
            }
        }
        if (isSelected) {
            if (selectedItem != null) {
                selectImage.setImageResource(R.mipmap.zkmlui_image_selector_icon_image_un_select);
                selectedItem.setSelected(false);
                if (allImages != null) {
                    for (ImageItem item : allImages) {
                        if (selectedItem.getPath().equals(item.getPath())) {
                            item.setSelected(false);
                            break;
                        }
                    }
                }
                selectedImages.remove(selectedItem);
            }
        } else {
            if (maxSelectCount > 0 && selectedImages.size() >= maxSelectCount) {
                new ToastHelper().show(this,
                        getString(R.string.zkmlui_image_selector_reminder_content_max_count, String.valueOf(maxSelectCount)));
                return;
            } else {
                selectImage.setImageResource(R.mipmap.zkmlui_image_selector_icon_image_select);
                previewImages.get(currentPosition).setSelected(true);
                if (allImages != null) {
                    for (ImageItem item : allImages) {
                        if (previewImages.get(currentPosition).getPath().equals(item.getPath())) {
                            item.setSelected(true);
                            break;
                        }
                    }
                }
                // The preview item itself is added, so the caller's selected list holds that same
                // object.
                selectedImages.add(previewImages.get(currentPosition));
            }
        }
        // Reached on every branch except the refused add, which returns early.
        updateConfirmButton(selectedImages.size());
    }

    /**
     * Four labels: 0 selected disables the button; a cap of 0 shows only the count, e.g. 3; a cap
     * of 1 shows the plain label; any other cap shows count and cap, e.g. 3 and 9.
     */
    private void updateConfirmButton(int createCount) {
        if (createCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(R.string.zkmlui_image_selector_confirm));
        } else if (maxSelectCount == 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(R.string.zkmlui_image_selector_confirm_content, String.valueOf(createCount)));
        } else if (maxSelectCount == 1) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(R.string.zkmlui_image_selector_confirm));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(R.string.zkmlui_image_selector_confirm_content_two, String.valueOf(createCount), String.valueOf(maxSelectCount)));
        }
    }

    private void setFullscreen(boolean fullscreen) {
        // The system UI flags used below exist only from API 16.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        // true lays content out beneath the status and navigation bars but keeps the status bar
        // visible; false also hides the status bar.
        if (fullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    private void hideTopBar() {
        // Set before the animation runs, so a quick second tap already shows the bar again.
        barVisible = false;
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The bar turns GONE only after the slide ends, so it stays visible while moving;
                // the status bar is hidden a few milliseconds later.
                if (topBar != null) {
                    topBar.setVisibility(View.GONE);
                    topBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFullscreen(false);
                        }
                    }, 5);
                }
            }
        });
        // Slides up by the bar's own height, e.g. a 150 px bar goes from 0 to -150, moving it
        // fully off the top.
        topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY", 0f, -topBar.getHeight());
        animatorSet.play(topBarAnimator);
        animatorSet.start();
    }

    private void showTopBar() {
        barVisible = true;
        // The status bar comes back first, and the slide waits 100 ms, so the bar moves in after
        // the status bar is shown.
        setFullscreen(true);
        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topBar != null) {
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (topBar != null) {
                                // Visibility is restored at the start, since hideTopBar left the
                                // bar GONE.
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });
                    // Starts from the current offset, e.g. -150 after a full hide, and ends at 0.
                    topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), 0f);
                    animatorSet.play(topBarAnimator);
                    animatorSet.start();
                }

            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // Reports a cancel to the callback the same way as the back button before closing.
        if (callback != null) {
            callback.finish();
        }
        super.onBackPressed();
    }

    /**
     * Sets the icon and the item's own selected flag from whether any selected entry has the same
     * path, then refreshes the confirm button.
     */
    private void refreshSelection(ImageItem item) {
        boolean isSelected = false;
        for (ImageItem imageItem : selectedImages) {
            // Entries with an empty path are skipped, so such an entry never marks a page as
            // selected.
            if (!TextUtils.isEmpty(imageItem.getPath()) && imageItem.getPath().equals(item.getPath())) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            selectImage.setImageResource(R.mipmap.zkmlui_image_selector_icon_image_select);
        } else {
            selectImage.setImageResource(R.mipmap.zkmlui_image_selector_icon_image_un_select);
        }
        item.setSelected(isSelected);
        updateConfirmButton(selectedImages.size());
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 if the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Returns 0 when the system has no config_showNavigationBar resource; otherwise returns
     * navigation_bar_height. Only the resource's presence is checked here, not its true or false
     * value.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources mResources = context.getResources();
        int resourceId = mResources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int id = mResources.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = mResources.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
