/*
 * Lets the user give a handwritten signature, either drawn on a PaintView or taken from a camera
 * photo or gallery image, and stores the image URL on the server as the user's hand signature.
 * onCreate finds the views, registers the activity-result launchers and fetches any existing
 * signature URL. The shared signUrl field holds the image currently on the server. submit either
 * posts that URL through saveSignature, or compresses a file under external storage and uploads it
 * through uploadSignFile, which then calls saveSignature. The camera path needs captureUri from
 * takePhoto, and the permission result callback re-enters requestCameraPermission until the photo
 * can be taken.
 */
package com.solvoro.base.project.business.my.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.signature.config.PenConfig;
import com.solvoro.signature.view.PaintSettingWindow;
import com.solvoro.signature.view.PaintView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.NotificationPermissionUtil;
import unnamed.PermissionRequester;
import unnamed.ApiException;
import unnamed.HttpConfig;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ProgressListener;
import unnamed.AppHelper;
import unnamed.ViewDialogHelper;
import unnamed.ToastHelper;
import unnamed.SignatureHelper;
import unnamed.GetRequest;
import unnamed.PostRequest;
import unnamed.PermissionCallback;

public class MySignatureActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Assigned to this in onCreate before super.onCreate, then used for network observers, Glide,
     * dialogs and toasts.
     */
    protected Context context;
    private ImageView titleIcon, cameraIcon, clearIcon, tipImage, signImage;
    private BigButton submitButton;
    private PaintView paintView;
    /**
     * URL of the signature image already on the server, or empty for none. loadSignUrl and
     * uploadSignFile set it and the clear button empties it; submit treats any non-blank value as
     * a signature that is already uploaded and skips the upload.
     */
    private String signUrl = "";
    private ViewDialogHelper viewDialogHelper = new ViewDialogHelper();
    /**
     * Replaced by a new dialog each time showChooseDialog runs and null before the first time;
     * onConfigurationChanged resizes it and onDestroy dismisses it.
     */
    private Dialog chooseDialog;
    private ActivityResultLauncher<String> pickImageLauncher;
    private ActivityResultLauncher<Uri> captureLauncher;
    /**
     * MediaStore row created by takePhoto. The TakePicture callback gets only a boolean, so it
     * reads the image location back from this field.
     */
    private Uri captureUri;
    /**
     * Shared by the camera and storage requests; its callback decides whether to ask again or show
     * the denial dialog.
     */
    private ActivityResultLauncher<String[]>  permissionLauncher;


    private void takePhoto() {
        ContentResolver contentResolver = context.getContentResolver();
        // Inserts an empty image row, on external storage when it is mounted and on internal
        // storage otherwise, so the camera app has a content URI to write into.
        Uri uri = contentResolver.insert(Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                new ContentValues());
        captureUri = uri;

        captureLauncher.launch(uri);
    }

    private void pickImageFromGallery() {
        pickImageLauncher.launch("image/*");
    }

    /**
     * Fetches the saved signature. Only when the parsed reply has the string "true" under
     * "success" and non-blank "data" does it store the URL, clear the drawing, hide the tip and
     * load the image into signImage.
     */
    private void loadSignUrl() {
        GetRequest getRequest = (GetRequest) com.zhouyou.http.EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/user-info/app-hand-sign")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams());
        getRequest.execute(new ApiCallback<CustomApi<String>, String>(
                new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException du) {
                        super.onError(du);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(data);
                            if (resultMap != null) {
                                String success = (String) resultMap.get("success");
                                // success is read as a String and compared to "true", so only that
                                // exact string value counts as success.
                                if ("true".equals(success)) {
                                    signUrl = (String) resultMap.get("data");
                                    if (!AppHelper.isBlank(signUrl)) {
                                        tipImage.setVisibility(View.GONE);
                                        signImage.setVisibility(View.VISIBLE);
                                        paintView.reset();
                                        Glide.with(context)
                                                .load(signUrl)
                                                .into(signImage);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

        });
    }

    /**
     * Besides the launchers, this attaches this activity as click listener to the five views found
     * in initView, so initView must run first. registerForActivityResult has to be called before
     * the activity is started, which is why onCreate calls this method.
     */
    private void registerLaunchers() {
        titleIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        tipImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 初始化相册选择器
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            // GetContent hands back null when the user leaves without choosing, and then nothing
            // happens.
            if (uri != null) {
                File file = UriUtils.uri2File(uri);
                //压缩图片
                AppHelper.compressImage(context, file, new MySignatureCompressListener(this, file));
            }
        });

        // 初始化相机拍照
        captureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> {
            // success is false when no picture was taken; otherwise the file behind captureUri is
            // compressed.
            if (success) {
                File file = UriUtils.uri2File(captureUri);
                //压缩图片
                AppHelper.compressImage(context, file, new MySignatureCompressCallback(this, file));
            }
        });

        // 初始化权限请求
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Any denied permission shows the explanation dialog, worded for Android 11
                    // and later or for older versions. When all are granted,
                    // requestCameraPermission runs again to ask for the next permission or take
                    // the photo. An empty result map leaves allGranted true, so it also re-enters.
                    SnackbarUtils.dismiss();
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            break;
                        }
                    }

                    if (allGranted) {
                        requestCameraPermission();
                    } else {
                        // 部分或全部权限未授予
                        showPermissionDialog(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                }
        );
    }

    private void showChooseDialog() {
        // Builds a fresh dialog on every tap. It is not cancelable, so only its three buttons
        // close it.
        this.chooseDialog = viewDialogHelper.create(context);
        viewDialogHelper.setCancelable(false);
        View view = View.inflate(this, R.layout.zkmlmy_chooseuptype_dialog, null);
        viewDialogHelper.setContentView(view);
        TextView tvCsmer = (TextView) view.findViewById(R.id.tvCamer);
        TextView tvGally = (TextView) view.findViewById(R.id.tvGally);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseDialog != null) {
                    chooseDialog.dismiss();
                }
            }
        });
        tvCsmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseDialog != null) {
                    chooseDialog.dismiss();
                }
                // The camera path goes through the permission chain, while the gallery path below
                // opens the picker without requesting any permission.
                requestCameraPermission();
            }
        });
        tvGally.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseDialog != null) {
                    chooseDialog.dismiss();
                }
                pickImageFromGallery();
            }
        });
    }


    /**
     * Asks for one permission per call, camera before write storage (only below Android 10). The
     * permission result callback re-enters here, and the photo is taken only once the needed ones
     * are held.
     */
    private void requestCameraPermission() {
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            NotificationPermissionUtil.onPermissionRequest(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        } else {
            // WRITE_EXTERNAL_STORAGE is asked for only below Android 10 (API 29). On newer
            // versions, camera permission alone is enough to reach takePhoto.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                NotificationPermissionUtil.onPermissionRequest(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                takePhoto();
            }
        }
    }

    private void saveSignature() {
        // Posts the user's authId and userName from the "user_info_car" preferences with signUrl
        // as JSON. It is reached directly from submit when signUrl is set, after an upload, and
        // also when nothing was drawn, in which case signUrl is empty.
        HashMap<String, Object> bodyContent = new HashMap<>();
        bodyContent.put("authId", SPUtils.getInstance("user_info_car").getString("auth_id"));
        bodyContent.put("userName", SPUtils.getInstance("user_info_car").getString("username"));
        bodyContent.put("signUrl", signUrl);

        PostRequest postRequest = (PostRequest) com.zhouyou.http.EasyHttp.post("workbench/user-info/app-hand-sign")
                .params(HttpConfig.getInstance().getParams())
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(GsonUtils.toJson(bodyContent));

        postRequest.execute(new ApiCallback<CustomApi<String>, String>(
                new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException du) {
                        super.onError(du);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(data);
                            if (resultMap != null) {
                                String success = (String) resultMap.get("success");
                                String message = (String) resultMap.get("message");
                                // The server message is shown whatever the outcome, and the screen
                                // closes only when success is "true".
                                new ToastHelper().show(context,AppHelper.nullToEmpty(message));
                                if ("true".equals(success)) {
                                    com.blankj.utilcode.util.ActivityUtils.finishActivity(MySignatureActivity.class);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

        });
    }

    /**
     * 上传图片
     */
    final void uploadSignFile(File file, boolean isSubmit) {
        // Sends the single file as multipart field "file". The reply's "data" is itself a string
        // that is parsed again to find "url". isSubmit true chains into saveSignature; false only
        // shows the uploaded image.
        List<File> mFileList = new ArrayList<>();
        mFileList.add(file);
        PostRequest postRequest = (PostRequest) ((PostRequest) com.zhouyou.http.EasyHttp.post("workbench/file/uploadFileToServer")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders()))
                .uploadFiles("file", mFileList, new ProgressListener() {
                    @Override
                    public void onProgress(long progress, long total, boolean done) {

                    }
                });
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(
                new ApiObserver<String>(context, true) {
                    @Override
                    public void onError(ApiException du) {
                        super.onError(du);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            Map<String, Object> resultMap = AppHelper.parseRandomCodeToMap(data);
                            if (resultMap != null) {
                                String success = (String) resultMap.get("success");
                                if ("true".equals(success)) {
                                    String realData = (String) resultMap.get("data");
                                    Map<String, Object> realResultMap = AppHelper.parseRandomCodeToMap(realData);
                                    if (realResultMap != null) {
                                        String url = (String) realResultMap.get("url");
                                        if (!AppHelper.isBlank(url)) {
                                            // The compress directory is emptied only when a
                                            // non-blank url came back, so a failed upload keeps
                                            // the compressed files.
                                            FileUtils.deleteFilesInDir(AppHelper.getCompressDir());
                                        }
                                        // This branch runs even when url is blank or missing, so
                                        // the saved path may be null or empty.
                                        if (isSubmit) {
                                            signUrl = url;
                                            saveSignature();
                                        } else {
                                            if (!AppHelper.isBlank(url)) {
                                                paintView.reset();
                                                tipImage.setVisibility(View.GONE);
                                                signImage.setVisibility(View.VISIBLE);
                                                signUrl = url;
                                                Glide.with(context)
                                                        .load(signUrl)
                                                        .into(signImage);
                                            }
                                        }
                                    }
                                } else {
                                    // A reply without success "true" shows only the server
                                    // message, and signUrl is left unchanged.
                                    String message = (String) resultMap.get("message");
                                    new ToastHelper().show(context,AppHelper.nullToEmpty(message));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

        });
    }

    private void initView() {
        titleIcon = (ImageView) findViewById(R.id.ivTitle);
        cameraIcon = (ImageView) findViewById(R.id.ivCamer);
        clearIcon = (ImageView) findViewById(R.id.ivClear);
        paintView = (PaintView) findViewById(R.id.wpv);
        tipImage = (ImageView) findViewById(R.id.ivTip);
        signImage = (ImageView) findViewById(R.id.ivImage);
        submitButton = (BigButton) findViewById(R.id.bgSubmit);

        // Runs before PenConfig is set and before paintView.init.
        SignatureHelper.init();

        paintView.setBackgroundColor(Color.WHITE);

        // PenConfig is read through static fields, so this size level 0 and the first palette
        // colour stay set for the whole process, not just this screen.
        PenConfig.PAINT_SIZE_LEVEL = 0;
        PenConfig.PAINT_COLOR = Color.parseColor(PaintSettingWindow.PEN_COLORS[0]);

        // Returning false lets PaintView still receive the touch and draw; only ACTION_DOWN hides
        // the tip.
        paintView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tipImage.setVisibility(View.GONE);
            }
            return false;
        });

        //初始化签名信息
        paintView.init(ScreenUtils.getAppScreenWidth(), SizeUtils.dp2px(360f), "", null);

    }

    private void submit() {
        // Order of decisions: an existing signUrl is saved as is; otherwise a non-empty drawing
        // needs storage access before upload; an empty drawing falls through to saveSignature with
        // an empty URL.
        if (!AppHelper.isBlank(signUrl)) {
            saveSignature();
        } else {
            if (!paintView.isEmpty()) {
                // On API 30 and above, all-files access is checked first. Each granted request
                // calls submit again, so the checks repeat until one branch proceeds.
                if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
                    PermissionRequester.with(context)
                            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    if (all) {
                                        submit();
                                    }
                                }
                            });
                } else if (!PermissionRequester.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionRequester.with(context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    if (all) {
                                        submit();
                                    }
                                }
                            });
                } else {
                    try {
                        // getHandWritingMsg can throw IllegalStateException; its message is shown
                        // and the submit stops there.
                        paintView.getHandWritingMsg();
                    } catch (IllegalStateException e) {
                        new ToastHelper().show(context, e.getMessage());
                        return;
                    }

                    String dirpath = null;
                    try {
                        dirpath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Writing/Picture";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File fileDirectory = new File(dirpath);
                    if (!fileDirectory.exists()) {
                        // mkdir creates only the last level, so it succeeds only when the parent
                        // "Writing" directory already exists.
                        fileDirectory.mkdir();
                    }

                    // The name is fixed, so every submit reads the same path under
                    // Writing/Picture.
                    File file = new File(fileDirectory, "filename.jpg");

                    //压缩图片
                    AppHelper.compressImage(context, file, new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadSignFile(file, true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Refers to the outer uncompressed file, since onError has no file
                            // parameter; a failed compression still uploads the original.
                            uploadSignFile(file, true);
                        }
                    });
                }
            } else {
                // Reached when signUrl is blank and nothing was drawn, so the request carries an
                // empty signUrl.
                saveSignature();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.ivTitle) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(MySignatureActivity.class);
        } else if (viewId == R.id.ivCamer) {
            showChooseDialog();
        } else if (viewId == R.id.ivClear) {
            // Clearing also empties signUrl, so the next submit uploads a new drawing instead of
            // posting the old URL again.
            paintView.reset();
            signUrl = "";
            tipImage.setVisibility(View.VISIBLE);
            signImage.setVisibility(View.GONE);
        } else if (viewId == R.id.ivTip) {
            tipImage.setVisibility(View.GONE);
        } else if (viewId == R.id.bgSubmit) {
            submit();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the choose dialog as wide as the screen after rotation or a resize.
        AppHelper.setDialogWidth(chooseDialog, ScreenUtils.getAppScreenWidth());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and the orientation lock are set before super.onCreate. initView must come
        // before registerLaunchers, and loadSignUrl comes last because its callback touches the
        // views.
        context = this;
        // 设置固定方向
        AppHelper.lockOrientation(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmlmy_mysignature_activity);
        initView();
        registerLaunchers();
        loadSignUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it is not left on the window of a destroyed
        // activity.
        viewDialogHelper.dismiss(chooseDialog);
    }

}
