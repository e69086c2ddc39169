/*
 * Shows the user's avatar full screen from the URL cached under the pic key of the user_info_car
 * preferences, and offers three actions in a dialog: save the shown image to the gallery, pick a
 * new image, or take one with the camera. Saving and the camera depend on runtime permissions.
 * These are requested through result launchers whose callbacks call saveToAlbum or takePhoto again
 * once permission is granted. A picked or captured file is handed to AppHelper.compressImage
 * together with a listener object. uploadAvatar posts a file to the server, shows the returned URL
 * and calls updateAvatar, which stores that URL on the profile, caches it locally and posts a
 * RefreshMyUiEvent. photoUri is the state that links launchCamera to the TakePicture callback and
 * is carried across recreation.
 */
package com.solvoro.base.project.business.my.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.RefreshMyUiEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.ApiObserver;
import unnamed.NotificationPermissionUtil;
import unnamed.ApiException;
import unnamed.HttpConfig;
import unnamed.DialogHelper;
import unnamed.ProgressListener;
import unnamed.ImageLoadOptions;
import unnamed.ToastHelper;
import unnamed.ApiCallback;

/**
 * Description: 头像预览页面
 */
public class HeadPreviewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Set to this before super.onCreate and used by the launchers, Glide, toasts and the HTTP
     * observers.
     */
    protected Context context;

    private ImageView headImage;
    private ImageView titleIcon;
    private ImageView moreIcon;
    private Dialog dialog;
    /**
     * One helper is reused for every choose dialog. The dialog field holds the Dialog it created
     * most recently, which onConfigurationChanged resizes and onDestroy dismisses.
     */
    private DialogHelper dialogHelper4 = new DialogHelper();

    private ActivityResultLauncher<Uri> takePictureLauncher;
    private ActivityResultLauncher<String> pickImageLauncher;
    private ActivityResultLauncher<String[]> storagePermissionLauncher;
    private ActivityResultLauncher<String[]> cameraPermissionLauncher;
    /**
     * Content URI of the MediaStore row the camera writes into. launchCamera sets it,
     * onSaveInstanceState saves it and onCreate restores it, so the TakePicture callback still
     * finds the file if the activity was recreated while the camera app was open. It is cleared
     * after a cancelled capture.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        AppHelper.lockOrientation(this, false);
        // Assigned before super.onCreate, so it is already set when the base class's onCreate
        // runs.
        navigationBarColor = R.color.zkmlui_black;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.zkmlmy_headpreview_activity);
        // initView must come first: registerLaunchers attaches click listeners to titleIcon and
        // moreIcon, which are null until findViewById fills them. Registering launchers in
        // onCreate also meets the AndroidX rule that registerForActivityResult is called before
        // the activity is started.
        initView();
        registerLaunchers();
    }

    private void registerLaunchers() {
        //点击事件
        titleIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        // GetContent returns the chosen content Uri, or null when the picker is cancelled.
        // uri2File turns it into a File for compression.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        //压缩照片
                        File uploadfile = UriUtils.uri2File(uri);
                        // The compressed result goes to HeadPreviewCompressListener with the
                        // source file. The camera path uses HeadPreviewCompressCallback instead.
                        AppHelper.compressImage(context, uploadfile, new HeadPreviewCompressListener(this, uploadfile));
                    }
                }
        );
        takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                result -> {
                    // result is false when the camera was cancelled or did not save, and then
                    // nothing is compressed or uploaded; the empty gallery row is deleted.
                    if (result) {
                        //压缩照片
                        File uploadfile = UriUtils.uri2File(photoUri);
                        AppHelper.compressImage(context, uploadfile, new HeadPreviewCompressCallback(this, uploadfile));
                    } else if (photoUri != null) {
                        context.getContentResolver().delete(photoUri, null, null);
                        photoUri = null;
                    }
                }
        );

        // 权限请求后回调
        storagePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    SnackbarUtils.dismiss();
                    // The break ends the loop after its first pass, so only one entry is read.
                    // Exactly one permission is requested through this launcher, so that entry is
                    // WRITE_EXTERNAL_STORAGE. A grant calls saveToAlbum again, which now passes
                    // its check. A denial names photo-and-video permission from Android 11 up and
                    // storage permission below that.
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) { //权限打开
                            saveToAlbum();
                        } else {
                            //没有权限
                            showPermissionDialog(context,Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "照片和视频权限" : "存储权限");
                        }
                        break;
                    }
                }
        );
        // 权限请求后回调
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    SnackbarUtils.dismiss();
                    boolean allGranted = true;
                    // Any single denial blocks the camera. On a full grant takePhoto runs again
                    // and re-checks, so a camera grant is followed by a separate storage request
                    // if that is still missing below Android 13; the camera opens only after both.
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) { //权限打开
                        takePhoto();
                    } else {
                        //没有权限
                        showPermissionDialog(context,Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                }
        );

    }

    /**
     * From Android 13 (TIRAMISU) up no permission is checked. Below that, WRITE_EXTERNAL_STORAGE
     * must be granted; otherwise it is requested, and the storage callback calls this method
     * again.
     */
    private void saveToAlbum() {
        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The saved image is whatever headImage draws at that moment, so before Glide finishes
            // loading, or after a load error, it is the placeholder drawable.
            Bitmap bitmap = ImageUtils.view2Bitmap(headImage);
            // 保存 bitmap
            boolean success = FileUtils.isFileExists(ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true));
            if (success) {
                new ToastHelper().show(context, context.getString(R.string.picture_saved_to_album));
            } else {
                new ToastHelper().show(context, context.getString(R.string.picture_saved_to_album_fail));
            }
        } else {
            //没有权限
            storagePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            // Both permission callbacks begin with SnackbarUtils.dismiss(), clearing any Snackbar
            // shown around this request.
            NotificationPermissionUtil.checkPermission(ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    private void initView() {
        titleIcon = findViewById(R.id.ivTitle);
        moreIcon = findViewById(R.id.ivMore);
        headImage = findViewById(R.id.ivHead);
        // updateAvatar rewrites this key after a successful change. The same placeholder is shown
        // while loading and on load error.
        String picurl = SPUtils.getInstance("user_info_car").getString("pic");
        //设置pic
        RequestBuilder<Drawable> pic = Glide.with(context).load(picurl)
                .placeholder(R.mipmap.zkmlmy_pic_new)
                .error(R.mipmap.zkmlmy_pic_new)
                .diskCacheStrategy(ImageLoadOptions.DISK_CACHE_STRATEGY)
                .priority(Priority.IMMEDIATE);
        pic.into(headImage);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivTitle) {
            // Finishes the running instance of this activity through ActivityUtils, keyed by
            // class.
            ActivityUtils.finishActivity(HeadPreviewActivity.class);
        } else if (viewId == R.id.ivMore) {
            showChooseDialog();
        }
    }

    /**
     * A new Dialog is created on each tap and replaces the previous reference in dialog. Each
     * row's role comes from the text and listener assigned here, not from its id: tvCamer picks
     * from the album, tvGally takes a photo, and tvCancel saves to the phone.
     */
    private void showChooseDialog() {
        dialogHelper4.setCancelable(true);
        dialogHelper4.setCanceledOnTouchOutside(true);
        dialog = dialogHelper4.create(context);
        dialogHelper4.setFullWidth(false);
        View view = View.inflate(this, R.layout.zkmlmy_chooseuptype_dialog, null);
        //设置内容
        dialogHelper4.setContentView(view);

        TextView btnCamera = view.findViewById(R.id.tvCamer);
        TextView btnAlbum = view.findViewById(R.id.tvGally);
        TextView btnCancel = view.findViewById(R.id.tvCancel);
        btnCamera.setText(getString(R.string.select_from_mobile_album));
        btnAlbum.setText(getString(R.string.take_picture));
        btnCancel.setText(getString(R.string.save_to_phone));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the dialog before starting its action, so the dialog is
                // closed even when the action then opens a permission request or another activity.
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveToAlbum();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                pickFromAlbum();
            }
        });

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                takePhoto();
            }
        });
    }

    private void pickFromAlbum() {
        pickImageLauncher.launch("image/*");
    }

    /**
     * Example on Android 12 with neither permission granted: CAMERA is requested; after a grant
     * this method runs again and requests WRITE_EXTERNAL_STORAGE; after that grant it runs a third
     * time and reaches launchCamera.
     */
    private void takePhoto() {
        //检查权限
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            cameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            NotificationPermissionUtil.checkPermission(ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraPermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            NotificationPermissionUtil.checkPermission(ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else{
            // Reached only when CAMERA is granted, and WRITE_EXTERNAL_STORAGE too below Android 13.
            launchCamera();
        }

    }

    /**
     * insert with empty ContentValues creates a blank image row and returns its URI, which
     * TakePicture receives as the output location. The external image store is used when external
     * storage is mounted, and the internal one otherwise.
     */
    private void launchCamera() {
        //新建照片
        ContentResolver contentResolver = context.getContentResolver();
        photoUri = contentResolver.insert(
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                new ContentValues()
        );
        takePictureLauncher.launch(photoUri);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change that this activity handles itself, the choose dialog's
        // width is reset to the current app screen width.
        int width = ScreenUtils.getAppScreenWidth();
        AppHelper.setDialogWidth(dialog, width);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissal is routed through the helper with the most recently created dialog.
        dialogHelper4.dismiss(dialog);
    }

    //上传头像
    final void uploadAvatar(File filePath) {
        // Package-private, so other classes in this package can call it. The file is sent as the
        // multipart field file with the shared headers, and upload progress is ignored.
        List<File> files = new ArrayList<>();
        files.add(filePath);
        EasyHttp.post("workbench/file/uploadFileToServer").baseUrl(ComParamContact.IpConfig.BASEURL).headers(HttpConfig.getInstance().getHeaders())
                .uploadFiles("file", files, new ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    }
                }).execute(new ApiCallback<CustomApi<String>,String>(new ApiObserver<String>(this.context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            // Success counts only when the success value equals the string true.
                            // data is itself a string, decoded the same way to reach url. If data
                            // gives no map or url is blank, nothing visible happens. A thrown
                            // exception, such as a cast failure when data is not a String, is only
                            // printed.
                            Map<String,Object> jsonmap = AppHelper.parseRandomCodeToMap(msg);
                            if (jsonmap != null){
                                if ("true".equals(jsonmap.get("success"))){
                                    Map<String,Object> datamap = AppHelper.parseRandomCodeToMap((String) jsonmap.get("data"));
                                    if (datamap != null){
                                        String imgUrl = (String) datamap.get("url");
                                        // Order: compressed files are cleared, the new URL is
                                        // shown, then updateAvatar saves it to the profile. The
                                        // preference cache changes only if that second request
                                        // succeeds, so if it fails, the shown image can differ
                                        // from the cached one.
                                        if (!AppHelper.isBlank(imgUrl)){
                                            //先删除本地文件
                                            FileUtils.deleteFilesInDir(AppHelper.getCompressDir());
                                            //设置pic
                                            Glide.with(HeadPreviewActivity.this.context).load(imgUrl)
                                                    .placeholder(R.mipmap.zkmlmy_pic_new)
                                                    .error(R.mipmap.zkmlmy_pic_new)
                                                    .diskCacheStrategy(ImageLoadOptions.DISK_CACHE_STRATEGY)
                                                    .priority(Priority.IMMEDIATE)
                                                    .into(headImage);
                                            //保存头像地址到服务器
                                            updateAvatar(imgUrl);
                                        }
                                    }
                                }
                                else{
                                    String message = (String) jsonmap.get("message");
                                    // A rejected upload toasts the server message, with null
                                    // turned into empty text.
                                    new ToastHelper().show(HeadPreviewActivity.this.context,AppHelper.nullToEmpty(message));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }){});
    }

    //修改头像
    private void updateAvatar(String imgUrl) {
        Map<String, String> params = new HashMap<>();
        //封装参数
        //必须参数
        params.put("avatarImage",imgUrl);
        // A PUT whose JSON body, built by HttpConfig, carries only avatarImage.
        EasyHttp.put(ComParamContact.IpConfig.BASEURL + "workbench/user-info/updateBaseInfo").headers(HttpConfig.getInstance().getHeaders())
                .upJson(HttpConfig.getInstance().buildBody(params)).execute(new ApiCallback<CustomApi<String>,String>(new ApiObserver<String>(this.context, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                    @Override
                    public void onSuccess(String msg) {
                        try {
                            Map<String,Object> jsonmap = AppHelper.parseRandomCodeToMap(msg);
                            if (jsonmap != null){
                                String success = (String) jsonmap.get("success");
                                String message = (String) jsonmap.get("message");
                                // Only on success is pic rewritten and a RefreshMyUiEvent posted
                                // for EventBus subscribers. The server message is toasted in both
                                // outcomes.
                                if ("true".equals(success)){
                                    //修改个人信息成功
                                    SPUtils.getInstance("user_info_car").put("pic",imgUrl);
                                    EventBus.getDefault().post(new RefreshMyUiEvent());
                                }
                                new ToastHelper().show(HeadPreviewActivity.this.context,message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }){});
    }
}
