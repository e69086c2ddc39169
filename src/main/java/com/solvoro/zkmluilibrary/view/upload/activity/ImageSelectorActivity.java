/*
 * Lets the user pick images from device folders, preview them or take a photo, and reports the
 * result through a static callback. start() stores the caller's settings and selection list in
 * static fields before launching, because the intent carries no extras. onCreate sets up the
 * status bar, action bar and views, then checks storage permission. Once granted, an asynchronous
 * scan fills the folders, and on the UI thread the grid and folder list are built. The grid always
 * starts with a camera entry. The shared selection list is handed by reference to the grid adapter
 * and the preview screen, and it is reported on confirm, on preview finish or after a photo.
 */
package com.solvoro.zkmluilibrary.view.upload.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.zkmluilibrary.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.CameraUtil;
import unnamed.FileUriUtils;
import unnamed.FolderAdapter;
import unnamed.ImageGridAdapter;
import unnamed.ImageFolder;
import unnamed.ImageItem;
import unnamed.ImageScanner;
import unnamed.ImageSelectCallback;
import unnamed.ToastHelper;

/**
 * One onClick serves the confirm text, folder button and preview button, telling them apart by
 * comparing view references.
 */
public class ImageSelectorActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "ImageSelectorActivity";

    /**
     * Request codes let onRequestPermissionsResult tell the storage result from the camera result;
     * this class handles camera permission results but never requests that permission itself.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 17;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 18;

    /**
     * Used both to launch the camera and to match its result in onActivityResult.
     */
    public static int REQUEST_CODE_CAMERA_CAPTURE = 66;

    /**
     * These statics are filled by start() and read by the instance the intent creates, since no
     * data travels in the intent.
     */
    private static boolean multiSelect;
    private static int selectLimit;
    private static String currentFolderName;
    /**
     * Holds the caller's own list, not a copy, so additions and selection changes made here are
     * visible to the caller.
     */
    private static ArrayList<ImageItem> selectedImages;

    /**
     * Gets onImageSelectFinish with the selection on confirm or after a photo, and finish() when
     * the user backs out or cancels the permission dialog.
     */
    private static ImageSelectCallback selectFinishListener;

    private RecyclerView folderRecyclerView;
    private RecyclerView imageRecyclerView;
    private FrameLayout folderButton;
    private TextView folderNameText;
    private TextView previewButton;
    private TextView confirmText;

    private ImageGridAdapter imageAdapter;
    /**
     * Stays null until the scan callback assigns it in loadFolders.
     */
    private ArrayList<ImageFolder> folders;
    private boolean folderListShown = false;
    /**
     * Backing list of the grid adapter. It is cleared and refilled in place, with the camera entry
     * first, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<ImageItem> currentImages = new ArrayList<>();
    /**
     * One instance is reused as the first grid entry each time the list is rebuilt.
     */
    private ImageItem cameraItem = new ImageItem(true);

    /**
     * Set when the user is sent to app settings, so onStart re-checks storage permission on
     * return.
     */
    private boolean pendingSettingsReturn = false;
    /**
     * Remembers a selected item with an empty path, found in syncSelectedState, so it can be
     * removed from the selection after the loop.
     */
    private ImageItem pendingCameraItem = null;

    /**
     * Both heights are cached lazily; -1 means not yet looked up.
     */
    private int statusBarHeight = -1;
    private int actionBarHeight = -1;

    /**
     * The latest folder-list slide, kept so onDestroy can cancel it.
     */
    private ObjectAnimator slideAnimator;

    /**
     * A null selection is replaced with a new empty list, so later code can call size() and add()
     * on it. Any earlier call's values are overwritten, because the fields are static.
     */
    public static void start(Activity activity, boolean needMultiSelect,
                             int selectLimit, ArrayList<ImageItem> selectedImages,
                             String currentFolderName,
                             ImageSelectCallback finishListener) {
        multiSelect = needMultiSelect;
        ImageSelectorActivity.selectLimit = selectLimit;
        if (selectedImages != null) {
            ImageSelectorActivity.selectedImages = selectedImages;
        } else {
            ImageSelectorActivity.selectedImages = new ArrayList<>();
        }
        ImageSelectorActivity.currentFolderName = currentFolderName;
        selectFinishListener = finishListener;

        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Appended to a just-cleared list, so the camera entry always sits at index 0.
     */
    private void addCameraItem() {
        currentImages.add(cameraItem);
    }

    /**
     * Without mounted external storage it returns silently and the grid stays empty. Otherwise it
     * loads right away if write permission is granted, or asks for it and continues in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE_PERMISSION);
        }
    }

    /**
     * With a translucent status bar, content would draw under the bars. So this pads the content
     * view by the status bar height, plus the action bar height when there is one, and adds a view
     * of the given background filling the status bar strip. Example: a 63px status bar and a 147px
     * action bar give a 210px top padding.
     */
    private void setStatusBarBackground(Activity activity, int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get height of status bar
            int statusBarHeight = getStatusBarHeight(activity);
            //Set content view padding top to avoid overlapping
            ViewGroup content = (ViewGroup) activity.getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            if (activity.getActionBar() != null) {
                if (actionBarHeight == -1) {
                    // Reads the theme's actionBarSize once and caches it; the TypedArray is
                    // recycled right after reading.
                    TypedArray actionBarAttribute = activity.obtainStyledAttributes(new int[]{
                            android.R.attr.actionBarSize
                    });
                    actionBarHeight = (int) actionBarAttribute.getDimension(0, 0);
                    actionBarAttribute.recycle();
                }
                content.setPadding(0, actionBarHeight + statusBarHeight, 0, 0);
            } else {
                content.setPadding(0, statusBarHeight, 0, 0);
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View statusView = new View(activity);
            statusView.setBackgroundResource(drawable);
            decorView.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
    }

    /**
     * Looks up the platform dimen status_bar_height. If it is not found, the field stays -1, -1 is
     * returned, and the lookup is tried again on the next call.
     */
    private int getStatusBarHeight(Activity activity){

        if (statusBarHeight == -1){
            int resourceId = activity.getResources().getIdentifier("status_bar_height","dimen","android");
            if(resourceId > 0){
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Besides setting the title and back button, this assigns confirmText, which
     * initActionBarViews uses straight after. Without an action bar confirmText stays null.
     */
    public void setupActionBar(Activity activity,String actionbarTitle) {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            //adjust custom view.
            actionBar.setCustomView(R.layout.zkmlui_action_bar_back_title);
            TextView actionBarTitle = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title);
            confirmText = (TextView)actionBar.getCustomView().findViewById(R.id.acitionbar_right_title);
            actionBarTitle.setText(actionbarTitle);
            Button actionbar_back = (Button)actionBar.getCustomView().findViewById(R.id.btn_title_back);
            actionbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes through onBackPressed, so the listener gets finish() rather than a
                    // selection.
                    activity.onBackPressed();
                }
            });
            // Showing only the custom view hides the default title and home elements.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Only a successful capture with a recorded photo path counts. The photo is appended to the
     * existing selection, the whole list is reported, and the screen closes even with no listener.
     * A cancelled capture leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CAMERA_CAPTURE == requestCode&& resultCode== Activity.RESULT_OK){
            if (!TextUtils.isEmpty(CameraUtil.currentPhotoPath)){
                Log.i(TAG, "onActivityResult CameraUtil.mCurrentPhotoPath: "+CameraUtil.currentPhotoPath);

                if (selectFinishListener != null) {
                    ImageItem imageItem = new ImageItem(CameraUtil.currentPhotoPath, false);
                    selectedImages.add(imageItem);
                    selectFinishListener.onImageSelectFinish(selectedImages, currentFolderName);
                } else {
                    Log.e(TAG, "onClick: ",
                            new Exception("mImageSelectFinishListener can not be null")
                    );
                }
                finish();
            } else {
                Log.i(TAG, "onActivityResult: didn't save to your path");
            }

        }
    }
    /**
     * Leaving by back is reported as a finish without a selection.
     */
    @Override
    public void onBackPressed() {
        finishWithCallback();
    }



    private void finishWithCallback() {
        if (selectFinishListener != null) {
            selectFinishListener.finish();
        }
        finish();
    }

    private void initActionBarViews() {
        setupActionBar(this,getString(R.string.zkmlui_image_selector_image));
        confirmText.setOnClickListener(this);
        confirmText.setText(getString(R.string.zkmlui_image_selector_confirm));

    }

    /**
     * Confirm reports the current selection and closes. The folder button toggles the list by the
     * shown flag. Preview opens at the first selected image.
     */
    @Override
    public void onClick(View view) {
        if (view == confirmText) {
            if (selectFinishListener != null) {
                selectFinishListener.onImageSelectFinish(selectedImages, currentFolderName);
            } else {
                Log.e(TAG, "onClick: ",
                        new Exception("mImageSelectFinishListener can not be null")
                );
            }
            finish();
        } else if (view == folderButton) {
            if (folderListShown) {
                hideFolderList();
            } else {
                showFolderList();
            }
        } else if (view == previewButton) {
            // The shown list is a copy, so it stays fixed while the real selection, passed
            // alongside, changes in preview.
            ArrayList<ImageItem> temp = new ArrayList<>();
            temp.addAll(selectedImages);
            previewImages(temp, selectedImages, 0);
        }
    }

    /**
     * Status bar work happens before setContentView. Views are looked up before the permission
     * check, because a scan result leads to setupImageGrid and updateButtons, which use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(this);
        setStatusBarBackground(this,R.color.zkmlui_ffffff);
        setContentView(R.layout.zkmlui_image_selector_image_selector_activity);
         initActionBarViews();
        initFolderViews();
        initImageRecycler();
        checkStoragePermission();
    }
    private void initFolderViews() {
        folderRecyclerView = (RecyclerView) findViewById(R.id.rv_folder);
        folderButton = (FrameLayout) findViewById(R.id.btn_folder);
        folderNameText = (TextView) findViewById(R.id.tv_folder_name);
        previewButton = (TextView) findViewById(R.id.tv_preview);

        folderButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        // Posted so it runs after layout, when getHeight is measured. The list is moved down by
        // its own height, off screen, ready for showFolderList to slide it up.
        folderRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                folderRecyclerView.setTranslationY(folderRecyclerView.getHeight());
                folderRecyclerView.setVisibility(View.GONE);
                folderListShown = false;
            }
        });
    }
    private void initImageRecycler() {
        imageRecyclerView = (RecyclerView) findViewById(R.id.rv_image);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the check again after returning from app settings, where the user may have granted
        // the permission.
        if (pendingSettingsReturn) {
            checkStoragePermission();
            pendingSettingsReturn = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The animator is cancelled so its end listener does not touch views after destroy. The
        // static callback and selection are dropped here too when the screen is finishing, so they
        // do not outlive it; a screen recreated after a rotation keeps them.
        if (slideAnimator != null) {
            // Cancelling before nulling ensures the end listener of a running slide is not left to
            // run.
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (isFinishing()) {
            if (selectFinishListener != null) {
                selectFinishListener = null;
            }
            if (selectedImages != null) {
                selectedImages = null;
            }
        }
        super.onDestroy();
    }

    /**
     * A storage grant starts the scan and a refusal shows the settings dialog. A camera grant
     * launches the system camera with an output file.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFolders();
                } else {
                    showPermissionDialog();
                }
                break;
            }
            case REQUEST_CODE_CAMERA_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开系统相机
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    File pictureFile = CameraUtil.createImageFile(this);

                    // Above M, the file is shared as a content Uri from FileUriUtils with read
                    // access granted, since file Uris cannot be exposed to other apps from Android
                    // 7. On M and below, a plain file Uri is added only when a camera app resolves
                    // and the file exists.
                    if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri pictureUri = FileUriUtils.getUriForFile(this, pictureFile);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                pictureUri);
                    }else {
                        if (intent.resolveActivity(getPackageManager())!= null){
                            if (pictureFile != null){
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(pictureFile));
                                Log.i("ImageSelectorActivity","=====file ready to take photo:"+pictureFile.getAbsolutePath());
                            }
                        }
                    }
                    startActivityForResult(intent, REQUEST_CODE_CAMERA_CAPTURE);
                } else {
                    showPermissionDialog();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Cancel closes the screen with finish();
     * confirm opens app settings and sets the flag that onStart checks.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.zkmlui_image_selector_reminder_title))
                .setMessage(getString(R.string.zkmlui_image_selector_reminder_content))
                .setNegativeButton(getString(R.string.zkmlui_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        finishWithCallback();
                    }
                })
                .setPositiveButton(getString(R.string.zkmlui_image_selector_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        openAppSettings();
                        pendingSettingsReturn = true;
                    }
                })
                .show();
    }

    /**
     * The scan result may arrive off the main thread, so view work is posted with runOnUiThread.
     * The grid is built before the folder list, because the folder listener uses imageAdapter.
     */
    private void loadFolders() {
        ImageScanner.scanImages(this, new ImageScanner.ImageScanCallback() {
            @Override
            public void onScanFinished(ArrayList<ImageFolder> result) {
                folders = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupImageGrid();
                        setupFolderList();
                    }
                });
            }
        });
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri targets this app's own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Nothing is shown for a null or empty result. The saved folder name is highlighted when
     * found; if it matches no folder, the name is still shown but no row is marked.
     */
    private void setupFolderList() {
        if (folders == null || folders.isEmpty()) {
            return;
        }
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        FolderAdapter folderAdapter = new FolderAdapter(this, folders, new FolderAdapter.FolderSelectListener() {
            @Override
            public void onFolderSelected(ImageFolder folder) {
                // The list is rebuilt in place. A null folder leaves only the camera entry and
                // keeps the old name.
                currentImages.clear();
                addCameraItem();
                if (folder != null) {
                    currentImages.addAll(folder.getImages());
                    syncSelectedState();
                    currentFolderName = folder.getName();
                    folderNameText.setText(currentFolderName);
                }
                imageAdapter.notifyDataSetChanged();
                hideFolderList();
            }

        });
        if (TextUtils.isEmpty(currentFolderName)) {
            folderNameText.setText(folders.get(0).getName());
            folderAdapter.setSelectedPosition(0);
        } else {
            folderNameText.setText(currentFolderName);
            for (int i = 0; i < folders.size(); i++) {
                ImageFolder folder = folders.get(i);
                if (currentFolderName.equals(folder.getName())) {
                    folderAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        folderRecyclerView.setAdapter(folderAdapter);
    }

    /**
     * Uses three columns. With no saved name it fills from the first folder; otherwise it uses the
     * folder with that name, and with no match only the camera entry remains.
     */
    private void setupImageGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        currentImages.clear();
        addCameraItem();

        if (TextUtils.isEmpty(currentFolderName)) {
            if (!folders.isEmpty()) {
                currentImages.addAll(folders.get(0).getImages());
            }
        } else {
            for (ImageFolder folder : folders) {
                if (folder.getName().equals(currentFolderName)) {
                    currentImages.addAll(folder.getImages());
                    break;
                }
            }
        }
        syncSelectedState();

        // Receives currentImages and selectedImages by reference, so later in-place changes to
        // either reach the adapter.
        imageAdapter = new ImageGridAdapter(
                this,
                selectLimit,
                currentImages,
                selectedImages,
                new ImageGridAdapter.ImageClickListener() {
                    @Override
                    public void onImageClick(ImageItem image, int position) {
                        previewImages(currentImages, selectedImages, position);
                    }
                },
                new ImageGridAdapter.ImageCheckListener() {
                    @Override
                    public void onImageCheck(ImageItem image, boolean isSelect, int selectCount) {
                        updateButtons(selectCount);
                    }
                }
        );
        imageRecyclerView.setAdapter(imageAdapter);
        // Buttons start from the incoming selection size, since no check callback has fired yet.
        updateButtons(selectedImages.size());
    }

    /**
     * Marks both the grid item and the selection item as selected when their paths match, scanning
     * the grid once for each selected item. Items with an empty path are collected and removed
     * after the loop, since removing during a for-each would throw
     * ConcurrentModificationException. Example: selection [A, empty, B] with only A in this folder
     * marks A, drops the empty item and keeps B unmarked.
     */
    private void syncSelectedState() {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        for (ImageItem item : selectedImages) {
            // Sync current camera image.
            if (TextUtils.isEmpty(item.getPath())) {
                pendingCameraItem = item;
                continue;
            }

            for (ImageItem image : currentImages) {
                if (!TextUtils.isEmpty(image.getPath())
                        && image.getPath().equals(item.getPath())
                        ) {
                    image.setIsSelected(true);
                    item.setIsSelected(true);
                    break;
                }
            }
        }
        if (pendingCameraItem != null) {
            // Only the last empty-path item seen is removed, and the field is not reset, so a
            // later call removes that same item again.
            selectedImages.remove(pendingCameraItem);
        }
    }

    /**
     * With nothing selected both buttons are disabled and show plain labels. Otherwise preview
     * shows the count, and confirm shows the count alone when the limit is 0, a plain label when
     * it is 1, or count and limit otherwise; for example, 2 chosen of a limit of 9 shows both 2
     * and 9.
     */
    private void updateButtons(int selectCount) {
        if (selectCount == 0) {
            confirmText.setEnabled(false);
            previewButton.setEnabled(false);
            confirmText.setText(getString(R.string.zkmlui_image_selector_confirm));
            previewButton.setText(getString(R.string.zkmlui_image_selector_preview));
        } else {
            confirmText.setEnabled(true);
            previewButton.setEnabled(true);
            previewButton.setText(getString(R.string.zkmlui_image_selector_preview_content, String.valueOf(selectCount)));
            if (selectLimit == 0) {
                confirmText.setText(getString(R.string.zkmlui_image_selector_confirm_content, String.valueOf(selectCount)));
            } else if (selectLimit == 1) {
                confirmText.setText(getString(R.string.zkmlui_image_selector_confirm));
            } else {
                confirmText.setText(getString(R.string.zkmlui_image_selector_confirm_content_two, String.valueOf(selectCount), String.valueOf(selectLimit)));
            }
        }
    }

    private void previewImages(ArrayList<ImageItem> images, ArrayList<ImageItem> selectedItems, int position) {
        // Empty or missing data shows a toast instead of opening the preview.
        if (images == null || selectedItems == null || images.size()<=0) {
            new ToastHelper().show(this, getString(R.string.zkmlui_image_selector_preview_no_data));
            return;
        }
        PreviewActivity.launch(
                this,
                currentImages,
                images,
                selectedItems,
                position,
                selectLimit,
                new ImageSelectCallback() {
                    @Override
                    public void onImageSelectFinish(ArrayList<ImageItem> result, String folderName) {
                        if (selectFinishListener != null) {
                            selectFinishListener.onImageSelectFinish(selectedImages, currentFolderName);
                        } else {
                            Log.e(TAG, "onClick: ",
                                    new Exception("mImageSelectFinishListener can not be null")
                            );
                        }
                        ImageSelectorActivity.this.finish();
                    }

                    @Override
                    public void finish() {
                        imageAdapter.notifyDataSetChanged();
                        updateButtons(selectedImages.size());
                    }
                },
                currentFolderName
        );
    }

    /**
     * The list slides down by its height over 300ms. It is hidden and the flag cleared only when
     * the slide ends, so the flag stays true while the slide runs.
     */
    private void hideFolderList() {
        slideAnimator =
                ObjectAnimator.ofFloat(
                        folderRecyclerView,
                        "translationY",
                        0,
                        folderRecyclerView.getHeight()).setDuration(300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                folderRecyclerView.setVisibility(View.GONE);
                folderListShown = false;
            }
        });
        slideAnimator.start();
    }

    /**
     * Visibility and the flag are set when the slide starts, so the list is visible and counted as
     * shown during its 300ms rise.
     */
    private void showFolderList() {
        slideAnimator =
                ObjectAnimator.ofFloat(
                        folderRecyclerView,
                        "translationY",
                        folderRecyclerView.getHeight(),
                        0
                ).setDuration(300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                folderRecyclerView.setVisibility(View.VISIBLE);
                folderListShown = true;
            }
        });
        slideAnimator.start();
    }

    /**
     * 设置状态栏背景状态
     */
    private void setTranslucentStatusBar(Activity activity) {
        // Lets content draw behind the status bar, which is why setStatusBarBackground pads the
        // content and paints the strip. Lollipop and later use layout flags and a transparent bar
        // color, and M adds dark status icons. Before N the translucent flag is set as well, and
        // KitKat only sets the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //大于等于4.4版本才能修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                } else {
                    option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                }
                decorView.setSystemUiVisibility(option);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

}
