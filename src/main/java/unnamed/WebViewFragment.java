/*
 * Hosts one web page in a WebView whose URL, layout flags and page-type markers come from the
 * fragment arguments. onAttach stores the context, and onCreateView registers with EventBus and
 * calls initViews, which builds both bridges, the chrome client and every activity-result launcher
 * before loadArguments loads the page. A file input on the page sets filePathCallback; a choice
 * dialog, permission requests and camera or picker launchers follow until deliverFileChooserResult
 * or cancelFileChooser completes and clears it. Scan and payment events are forwarded to the
 * bridges, and onDestroyView answers any pending chooser, destroys the WebView and unregisters.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.solvoro.base.project.business.webview.R;
import com.solvoro.base.project.library.api.ScanResultEvent;
import com.solvoro.base.project.library.api.WxAuthResultEvent;
import com.solvoro.base.project.library.api.WxPayResultEvent;
import com.solvoro.base.project.library.view.MyWebView;
import com.zenderen.androidbridge.BridgeWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Makes the fragment reachable through ARouter by this path.
 */
@Route(path = "/webview/WebViewMainFragment")
public class WebViewFragment extends BaseFragment {

    private MyWebView webView;
    /**
     * Set in onAttach and used by every helper, dialog and bridge below, so none of them may run
     * before the fragment is attached.
     */
    protected Context context;

    /**
     * Exposed to every page under four JavaScript names in initViews, and also receives scan and
     * payment results.
     */
    private H5WebBridge jsBridge;
    /**
     * Replaces jsBridge under the same four JavaScript names when loadArguments sets
     * bridgeInjected, because a later addJavascriptInterface with an existing name replaces the
     * earlier object. It receives scan and payment results either way.
     */
    private WebBridge navBridge;
    private RelativeLayout rootLayout;
    private ImageView titleImage;
    private TextView titleText;
    /**
     * True when the URL param contains hideDynamicTitle; it stops onReceivedTitle from overwriting
     * the title text.
     */
    private boolean hideTitle;

    private RelativeLayout titleBar;

    /**
     * The page's pending file-chooser request. It must be completed exactly once, with URIs or
     * null, and then cleared. deliverFileChooserResult and cancelFileChooser both do this and
     * ignore a null field.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * MediaStore entries created just before a capture launch; the capture result callbacks hand
     * them to the page on success.
     */
    private Uri cameraImageUri;
    private Uri videoUri;
    private ActivityResultLauncher<Uri> takePictureLauncher;
    private ActivityResultLauncher<Uri> videoCaptureLauncher;
    private ActivityResultLauncher<String> imagePickerLauncher;
    private ActivityResultLauncher<String> videoPickerLauncher;
    private ActivityResultLauncher<String> multiImagePickerLauncher;
    private ActivityResultLauncher<String> anyFilePickerLauncher;
    private ActivityResultLauncher<String[]> cameraStoragePermissionLauncher;
    private ActivityResultLauncher<String[]> cameraPermissionLauncher;

    /**
     * Set when the title argument contains mzkmloa. It switches onReceivedTitle from showing the
     * page title to injecting the window.em script.
     */
    private boolean isOaPage;

    private boolean bridgeInjected;

    private Dialog chooseTypeDialog, sslDialog;


    /**
     * Passed to both bridges, so they work against the same client instance.
     */
    private MainWebViewClient webClient = new MainWebViewClient();
    /**
     * True only when param hides the navigation bar and also contains zkmlimmersive. The page then
     * draws under the status bar and receives its height as CSS variables.
     */
    private boolean immersive = false;

    private class MainWebViewClient extends BridgeWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 通过 JavaScript 获取页面资源加载时间
            String js = "(function() {" +
                    "var performance = window.performance;" +
                    "var resources = performance.getEntriesByType('resource');" +
                    "var data = {" +
                    "'resources': resources.map(function(resource) {" +
                    "return {'name': resource.name,'duration': resource.duration};" +
                    "})" +
                    "};" +
                    "return JSON.stringify(data);" +
                    "})()";

            // The script returns a JSON string listing every loaded resource with its name and
            // duration. evaluateJavascript hands it back JSON-encoded, and it is only logged.
            view.evaluateJavascript(js, value -> {
                // 在这里处理获取到的资源加载时间数据
                com.blankj.utilcode.util.LogUtils.i("onReceiveValue", value);
            });

            if (immersive) {
                // 将状态栏高度以 CSS 变量注入页面
                double floatHeight = Math.ceil(com.blankj.utilcode.util.BarUtils.getStatusBarHeight() / com.blankj.utilcode.util.ScreenUtils.getScreenDensity());
                String jsCode = "document.documentElement.style.setProperty('--liuhai-top','" + floatHeight + "px');";
                view.evaluateJavascript(jsCode, null);

                // Same value under a second variable name, so pages reading either name get it.
                jsCode = "document.documentElement.style.setProperty('--status-bar-height','" + floatHeight + "px');";
                view.evaluateJavascript(jsCode, null);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only one SSL dialog is shown at a time; an error raised while it is visible is
            // cancelled at once rather than queued.
            if (sslDialog == null || !sslDialog.isShowing()) {
                showSslErrorDialog(handler);
                sslErrorShown = true;
            } else {
                handler.cancel();
            }
        }
    }

    /**
     * Inserts an empty image row into MediaStore, on external storage when it is mounted and
     * internal storage otherwise. It keeps the URI for the TakePicture callback and lets the
     * camera write into it. Callers reach this only after requestCameraImage has found both camera
     * and storage permission granted.
     */
    private void createImageUri() {
        //创建用来保存照片的文件
        ContentResolver mContentResolver = context.getContentResolver();
        Uri uri;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
        } else {
            uri = mContentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    new ContentValues());
        }
        cameraImageUri = uri;
        takePictureLauncher.launch(uri);
    }

    /**
     * Detaches the WebView from the layout, stops loading and turns off JavaScript before
     * destroying it. It then nulls the field, so goBackOrExit falls through to finishing the
     * activity. The bridges are released unconditionally, so this relies on initViews having
     * created them.
     */
    private void releaseWebView() {
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        jsBridge.release();
        navBridge.clearState();
    }

    private void cancelFileChooser() {
        if (filePathCallback != null) {
            // Completing with null tells the WebView the chooser was dismissed, and clearing the
            // field prevents a second completion of the same callback.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * @param multImage false 单图  true 多图
     */
    private void launchImagePicker(boolean multImage) {
        // Either picker's result reaches the pending chooser callback through the launchers set up
        // in registerLaunchers.
        if (multImage) {
            multiImagePickerLauncher.launch("image/*");
        } else {
            imagePickerLauncher.launch("image/*");
        }
    }

    private void launchVideoPicker() {
        videoPickerLauncher.launch("video/*");
    }

    private void deliverFileChooserResult(Uri[] uris) {
        // Hands the picked URIs to the page once; a repeated or late result finds the field null
        // and is ignored.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    /**
     * 注册activity result启动器，相机/图片/多图/视频
     */
    private void registerLaunchers() {
        // TakePicture reports only success, so the URI stored by createImageUri is the one
        // delivered, and failure or cancel ends the chooser with null. Registration happens from
        // onCreateView, before the fragment is started, as the Activity Result API requires.
        takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                result -> {
                    if (result) {
                        deliverFileChooserResult(new Uri[]{cameraImageUri});
                    } else {
                        cancelFileChooser();
                    }
                });
        videoCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.CaptureVideo(),
                success -> {
                    if (success) {
                        deliverFileChooserResult(new Uri[]{videoUri});
                    } else {
                        cancelFileChooser();
                    }
                });
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        deliverFileChooserResult(new Uri[]{uri});
                    } else {
                        cancelFileChooser();
                    }
                });
        videoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        deliverFileChooserResult(new Uri[]{uri});
                    } else {
                        cancelFileChooser();
                    }
                });
        // An empty or null list counts as a cancel. Otherwise the list is copied in order into the
        // array the WebView callback expects; for example, two picked images become a two-element
        // Uri array.
        multiImagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetMultipleContents(),
                uris -> {
                    if (uris != null && uris.size() != 0) {
                        Uri[] uriArray = new Uri[uris.size()];
                        for (int i = 0; i < uris.size(); i++) {
                            uriArray[i] = uris.get(i);
                        }
                        deliverFileChooserResult(uriArray);
                    } else {
                        cancelFileChooser();
                    }
                });
        anyFilePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        deliverFileChooserResult(new Uri[]{uri});
                    } else {
                        cancelFileChooser();
                    }
                });
        // Drives the video-capture path. When every requested permission is granted,
        // requestCameraVideo runs again and asks for the next missing one. Camera and then storage
        // are therefore obtained in two rounds before capture starts.
        cameraPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Dismisses any snackbar on screen before the result is acted on.
                    com.blankj.utilcode.util.SnackbarUtils.dismiss();
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        requestCameraVideo();
                    } else {
                        cancelFileChooser();
                        // Any denial ends the chooser with null before the explanation dialog
                        // appears. The dialog's wording depends on whether the device runs API 30
                        // or later.
                        H5NativeBridge.getInstance().showPermissionDialog(Build.VERSION.SDK_INT >= 30 ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                });

        // Image counterpart of cameraPermissionLauncher. A full grant re-enters
        // requestCameraImage; a denial cancels the chooser and shows the same dialog.
        cameraStoragePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    com.blankj.utilcode.util.SnackbarUtils.dismiss();
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
                        if (!entry.getValue()) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        requestCameraImage();
                    } else {
                        cancelFileChooser();
                        H5NativeBridge.getInstance().showPermissionDialog(Build.VERSION.SDK_INT >= 30 ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                });

    }

    /**
     * Reads two string arguments. param is the URL to load and also carries layout flags; title
     * carries the title text and page-type markers. A blank param loads nothing. The flags are
     * applied before any loadUrl, and a blank title loads the URL at once, skipping the OA, title
     * and bridge handling below.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String param = bundle.getString("param");
            String title = bundle.getString("title");
            // 加载web页面
            if (AppHelper.isBlank(param)) {
                return;
            }
            hideTitle = param.contains("hideDynamicTitle");
            // Hiding the navigation bar removes the title bar. Unless the page is immersive,
            // rootLayout is then pushed down by the status bar height so content does not sit
            // under it. A visible title bar always gets that margin.
            if (param.contains("hideNavigationBar")) {
                titleBar.setVisibility(View.GONE);
                if (!param.contains("zkmlimmersive")) {
                    immersive = false;
                    com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(rootLayout);
                } else {
                    immersive = true;
                }
            } else {
                titleBar.setVisibility(View.VISIBLE);
                com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(rootLayout);
            }
            if (AppHelper.isBlank(title)) {
                webView.loadUrl(param);
                return;
            }
            isOaPage = title.contains("mzkmloa");
            if (isOaPage) {
                // setWebContentsDebuggingEnabled is static, so turning it off here affects every
                // WebView in the process, not just this one.
                webView.getSettings().setAppCacheEnabled(false);
                WebView.setWebContentsDebuggingEnabled(false);
            }
            // 分割标题参数（标题参数会以固定的字符拼接）
            if (title.contains("title=")) {
                // Example: 'abc title=Hello' splits into 'abc ' and 'Hello', so Hello is shown. A
                // title ending in title= splits into one part, because split drops trailing empty
                // strings, and two occurrences give three parts. Both cases leave the text
                // unchanged.
                String[] titleParts = title.split("title=");
                if (titleParts.length == 2) {
                    String realTitle = titleParts[1];
                    titleText.setText(AppHelper.isBlank(realTitle) ? "" : realTitle);
                }
            }
            // 针对这两类URL，需要注入桥接JS
            bridgeInjected = title.contains("app.partner.example") || title.contains("isNeedAppDispose");
            // navBridge is added under the same four names that initViews gave jsBridge, replacing
            // it, and the new objects take effect for the loadUrl below. The location type is
            // luoex for the first marker and gov otherwise.
            if (bridgeInjected) {
                webView.addJavascriptInterface(navBridge, "mlem");
                webView.addJavascriptInterface(navBridge, "scope");
                webView.addJavascriptInterface(navBridge, "android");
                webView.addJavascriptInterface(navBridge, "androidybself");
                String type = title.contains("app.partner.example") ? "luoex" : "gov";
                navBridge.setLocationType(type);
            }
            webView.loadUrl(param);

        }
    }

    /**
     * Order matters here. The bridges exist before the chrome client and launchers are set up.
     * jsBridge's interfaces are added before loadArguments so navBridge can replace them, and
     * every launcher is registered before the page can ask for a file.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.rlAll);
        titleBar = view.findViewById(R.id.rlTitleBar);
        titleImage = view.findViewById(R.id.ivTitle);
        titleText = view.findViewById(R.id.tvTitle);
        webView = view.findViewById(R.id.myWebView);
        // 初始化桥接对象
        jsBridge = new H5WebBridge(context, view, webClient);
        navBridge = new WebBridge(context, view, webClient);

        webView.setWebChromeClient(new WebChromeClient() {

            // The full-screen view the page is showing, and the callback that must be told when it
            // goes away; both are null when none is shown.
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                com.blankj.utilcode.util.LogUtils.e("consoleMessage===" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to undo if no custom view was accepted. Otherwise the view is removed,
                // the page is notified and the activity returns to portrait.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                rootLayout.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
                com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (request == null) {
                    return;
                }
                // Maps the page's capture resources to Android permissions: video capture needs
                // CAMERA and audio capture needs RECORD_AUDIO. Other resource kinds add nothing.
                String[] resources = request.getResources();
                List<String> permissions = new ArrayList<>();
                if (resources != null && resources.length > 0) {
                    for (String resource : resources) {
                        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                            permissions.add(Manifest.permission.CAMERA);
                        } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                        }
                    }
                }
                PermissionRequest2.with(context).permission(permissions).request(new PermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean doNotAskAgain) {
                        request.deny();
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean allGranted) {
                        // A partial grant is treated as a denial. On a full grant every originally
                        // requested resource is granted, including ones that mapped to no
                        // permission.
                        if (allGranted) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Normal pages show the received title unless hideTitle is set. OA pages keep
                // their title and instead get window.em defined on each title event.
                if (!isOaPage) {
                    if (!hideTitle) {
                        titleText.setText(AppHelper.isBlank(title) ? "" : title);
                    }
                } else {
                    // window.em gives the page a small API. getLocation reads the mlem interface
                    // synchronously and calls success with the parsed JSON, or fail; it also saves
                    // onLocationChanged so notify can pass later updates. checkJsApi names the
                    // five supported calls, and the remaining calls succeed with empty values.
                    webView.evaluateJavascript("\n" +
                            "window.em = {\n" +
                            "    locationChangeCallback: null,\n" +
                            "\n" +
                            "    notify: function(json){\n" +
                            "        if(window.em && window.em.locationChangeCallback){\n" +
                            "            \n" +
                            "            window.em.locationChangeCallback(JSON.parse(json));\n" +
                            "        }\n" +
                            "    },\n" +
                            "    getLocation: function (option) {\n" +
                            "        var json = mlem.getLocation();\n" +
                            "        if(option.onLocationChanged){\n" +
                            "            window.em.locationChangeCallback = option.onLocationChanged;\n" +
                            "        }\n" +
                            "        \n" +
                            "        if (!!json) {\n" +
                            "            option.success(JSON.parse(json));\n" +
                            "        } else {\n" +
                            "            option.fail({\n" +
                            "                errMsg: \"获取定位失败\"\n" +
                            "            })\n" +
                            "        }\n" +
                            "    },\n" +
                            "    getClientInfo:function(option){\n" +
                            "option.success('');\n" +
                            "    },\n" +
                            "    resetNavigation:function(option){\n" +
                            "option.success&&option.success('');\n" +
                            "    },\n" +
                            "    configNavigation:function(option){\n" +
                            "option.success&&option.success('');\n" +
                            "    },\n" +
                            "    checkJsApi: function (func) {\n" +
                            "        return \"getLocation\" == func || \"dingAuthFunc\" == func || \"resetNavigation\" == func||\"configNavigation\" == func|| \"getClientInfo\" == func;\n" +
                            "    },\n" +
                            "    dingAuthFunc: function () {\n" +
                            "        return true;\n" +
                            "    },\n" +
                            "    ready: function (cb) {\n" +
                            "        cb();\n" +
                            "    }\n" +
                            "}\n" +
                            "\n" +
                            "", value -> {
                            });
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                // Only one custom view is allowed at a time; a second request is refused by
                // telling its callback it is already hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                customView = view;
                rootLayout.addView(customView);
                // Switching to landscape here pairs with the return to portrait in
                // onHideCustomView.
                customViewCallback = callback;
                //设置横屏
                com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored before any branch so every later path can complete it.
                // Returning true commits this code to doing so.
                WebViewFragment.this.filePathCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // With no accept types, the chooser is answered with null immediately.
                if (acceptTypes == null || acceptTypes.length <= 0) {
                    filePathCallback.onReceiveValue(null);
                    return true;
                }
                // Only the first accept type is used. For example, image/png with capture goes
                // straight to the camera permission check, and video/mp4 without capture opens the
                // video picker with no dialog. A first type containing neither image nor video,
                // including an empty string, gets the dialog with the Other row.
                String fileType = acceptTypes[0];
                boolean capture = fileChooserParams.isCaptureEnabled();
                if (fileType.contains("image")) {
                    if (capture) {
                        requestCameraImage();
                    } else {
                        // The camera row in the dialog still captures a single picture.
                        if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                            // 多选图片只能从相册选入
                            showChooseTypeDialog(true, false);
                        } else {
                            showChooseTypeDialog(false, false);
                        }
                    }
                    //选择视频
                } else if (fileType.contains("video")) {
                    //选择视频
                    if (capture) {
                        requestCameraVideo();
                    } else {
                        launchVideoPicker();
                    }
                } else {
                    //其他数据
                    if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        // 多选图片只能从相册选入
                        showChooseTypeDialog(true, true);
                    } else {
                        showChooseTypeDialog(false, true);
                    }
                }
                return true;
            }

        });
        // Both bridges register their own result or permission launchers here, in the same
        // creation phase as this fragment's launchers.
        jsBridge.registerActivityResult(this);
        navBridge.registerPermissionLauncher(this);
        registerLaunchers();
        // 注入JS桥接（所有页面都需要）
        webView.addJavascriptInterface(jsBridge, "mlem");
        webView.addJavascriptInterface(jsBridge, "scope");
        webView.addJavascriptInterface(jsBridge, "android");
        webView.addJavascriptInterface(jsBridge, "androidybself");
        // Called last, so the views, bridges, interfaces and launchers it relies on all exist
        // before the first loadUrl.
        loadArguments();
        // 返回按钮点击事件
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the hosting activity through H5NativeBridge rather than
                // stepping back in web history; goBackOrExit is the history-aware route.
                H5NativeBridge.getInstance().closeActivity(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context));
            }
        });

    }

    /**
     * The bundle should carry the param and title strings that loadArguments reads.
     */
    public static WebViewFragment newInstance(Bundle bundle) {

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private CustomDialogHelper dialogHelper = new CustomDialogHelper();

    /**
     * Builds a non-cancelable choice dialog, so the user must pick a row, and each row settles the
     * pending chooser. Cancel completes it with null and Camera takes one photo. Gallery picks one
     * or several images depending on isMoreImage, and Other, shown only with showOther, opens the
     * any-file picker. Every row dismisses the dialog before acting.
     */
    private void showChooseTypeDialog(boolean isMoreImage, boolean showOther) {
        chooseTypeDialog = dialogHelper.createDialog(context);
        dialogHelper.setCancelable(false);
        View dialogLayout = View.inflate(context, R.layout.zkmlwebview_chooseuptype_dialog, null);
        dialogHelper.setContentView(dialogLayout);
        TextView tvCamera = dialogLayout.findViewById(R.id.tvCamer);
        TextView tvGally = dialogLayout.findViewById(R.id.tvGally);
        TextView tvOther = dialogLayout.findViewById(R.id.tvOther);
        View dividerOther = dialogLayout.findViewById(R.id.dividerOther);
        if (showOther) {
            tvOther.setVisibility(View.VISIBLE);
            dividerOther.setVisibility(View.VISIBLE);
        } else {
            tvOther.setVisibility(View.GONE);
            dividerOther.setVisibility(View.GONE);
        }
        TextView tvCancel = dialogLayout.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseTypeDialog != null) {
                    chooseTypeDialog.dismiss();
                }
                cancelFileChooser();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chooseTypeDialog != null) {
                    chooseTypeDialog.dismiss();
                }
                requestCameraImage();
            }
        });
        tvGally.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseTypeDialog != null) {
                    chooseTypeDialog.dismiss();
                }
                launchImagePicker(isMoreImage);
            }
        });
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseTypeDialog != null) {
                    chooseTypeDialog.dismiss();
                }
                openFilePicker();
            }
        });
    }

    private boolean sslErrorShown = false;

    private AlertDialogHelper sslDialogHelper = new AlertDialogHelper();

    /**
     * Each dialog is bound to the handler of the error that opened it. Confirm proceeds with the
     * load; Cancel cancels it and closes the hosting activity. The margin is 640 in landscape and
     * 80 in portrait, matching onConfigurationChanged.
     */
    private void showSslErrorDialog(SslErrorHandler handler) {

        sslDialogHelper.setHorizontalMargin(com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 640.0F : 80.0F);
        sslDialog = sslDialogHelper.createDialog(context);
        sslDialogHelper.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onConfirm() {
                sslDialog.dismiss();
                handler.proceed();
            }

            @Override
            public void onCancel() {
                sslDialog.dismiss();
                handler.cancel();
                H5NativeBridge.getInstance().closeActivity(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context));
            }
        });
        sslDialogHelper.setTitle(getString(R.string.ssl_tip_title));
        sslDialogHelper.setContent(getString(R.string.ssl_tip_content));
        sslDialogHelper.setCancelText(getString(R.string.quit));
        sslDialogHelper.setConfirmText(getString(R.string.zkml_go_on));
    }

    /**
     * Does nothing; the page is loaded from onCreateView through initViews.
     */
    @Override
    public void onLazyLoad() {

    }

    /**
     * Asks for one missing permission per call, camera before storage, and the launcher result
     * calls back into this method. Example with neither granted: request CAMERA; on grant,
     * re-enter and request WRITE_EXTERNAL_STORAGE; on grant, re-enter and reach createImageUri. A
     * tip is shown alongside each system request.
     */
    private void requestCameraImage() {
        boolean hasCameraPermission = com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CAMERA);
        if (hasCameraPermission) {
            boolean hasWritePermission = com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission) {
                createImageUri();
            } else {
                cameraStoragePermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            cameraStoragePermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        }

    }

    /**
     * Same two-step permission flow as requestCameraImage, using cameraPermissionLauncher and
     * ending in createVideoUri.
     */
    private void requestCameraVideo() {
        boolean hasCameraPermission = com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CAMERA);
        if (hasCameraPermission) {
            boolean hasWritePermission = com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWritePermission) {
                createVideoUri();
            } else {
                cameraPermissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            cameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
            PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context), Manifest.permission.CAMERA);
        }
    }

    private void openFilePicker() {
        anyFilePickerLauncher.launch("*/*");
    }

    /**
     * Video counterpart of createImageUri. It creates an empty MediaStore video row on external
     * storage when mounted and internal storage otherwise. The CaptureVideo callback returns that
     * row to the page on success.
     */
    private void createVideoUri() {
        //创建用来保存视频的文件
        ContentResolver mContentResolver = context.getContentResolver();
        Uri uri;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
        } else {
            uri = mContentResolver.insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                    new ContentValues());
        }
        videoUri = uri;
        videoCaptureLauncher.launch(uri);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        com.blankj.utilcode.util.LogUtils.i("web------onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context, which initViews and every dialog below use; attach precedes
        // onCreateView in the fragment lifecycle.
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Resizes the location and permission dialogs to the new screen width minus a margin of
        // 640 dp in landscape or 80 dp in portrait. Example: a portrait screen 1080 px wide at
        // density 3 gives 1080 minus 240, so 840 px. Both expressions pick the same margin, one
        // through a negated test.
        super.onConfigurationChanged(newConfig);
        // 更新dialog的宽度为新的窗口宽度
        AppHelper.setDialogWidth(H5NativeBridge.getInstance().getLocationDialog(),
                com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 640.0F : 80.0F));
        AppHelper.setDialogWidth(H5NativeBridge.getInstance().getPermissionDialog(),
                com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(!com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 80.0F : 640.0F));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.zkmlwebview_webview_main_fragment, container, false);
        // The check avoids a second registration if the view is recreated while still registered,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        // Any failure while hiding the keyboard is only printed, so view creation still returns
        // the view.
        try {
            KeyboardUtils.hideSoftInput(requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending chooser is answered with null before the WebView is destroyed. The dialogs
        // are then dismissed, and the EventBus unregistration mirrors the registration in
        // onCreateView.
        cancelFileChooser();
        // 释放 WebView
        releaseWebView();
        dialogHelper.dismissDialog(chooseTypeDialog);
        sslDialogHelper.dismissDialog(sslDialog);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.blankj.utilcode.util.LogUtils.i("web------onHiddenChanged--", hidden);
        if (hidden) {
            // 页面不可见时暂停 WebView（如切换到后台、跳转新页面）
            webView.onPause();
            // pauseTimers and resumeTimers act on every WebView in the process, not only this one.
            webView.pauseTimers(); // 同时暂停 WebView 内部计时器
        } else {
            // 页面可见时恢复 WebView
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ScanResultEvent event) {
        // Events are ignored when the fragment is not added. ThreadMode.MAIN delivers them on the
        // UI thread, which the WebView calls below need.
        if (isAdded()) {
            if (event == null) {
                return;
            }
            String text = event.getShowResult();
            notifyScanResult(text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWxAuthEvent(WxAuthResultEvent resultEvent) {
        if (isAdded()) {
            if (resultEvent == null) {
                return;
            }
            // Forwards the result code and code to H5NativeBridge only; neither bridge is
            // involved.
            H5NativeBridge.getInstance().onWxAuthResult(resultEvent.resultCode, resultEvent.code);
        }
    }

    @Override
    public void onResume() {
        com.blankj.utilcode.util.LogUtils.i("web------onResume");
        super.onResume();
        // Skipped while hidden, so a hidden fragment stays paused as onHiddenChanged left it.
        if (!isHidden()) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from an activity opened by the pickers or
        // camera.
        jsBridge.pauseSession();
        navBridge.release();
    }

    public void notifyScanResult(String value) {
        // Sends the same scan text to both bridges, whichever of them the page was given.
        jsBridge.runJs(value);
        navBridge.dispatchMessage(value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WxPayResultEvent wxPayResultEvent) {
        if (isAdded()) {
            if (wxPayResultEvent == null) {
                return;
            }
            int resultCode = wxPayResultEvent.getResultCode();
            notifyWxPayResult(resultCode);
        }
    }

    public void notifyWxPayResult(int resultCode) {
        // Passes the payment result code to both bridges.
        jsBridge.setProgress(resultCode);
        navBridge.forwardStatus(resultCode);
    }

    public void goBackOrExit() {
        // Steps back in web history when possible. Otherwise, or once releaseWebView has nulled
        // the WebView, it finishes the hosting activity if one can be resolved from the context.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
            if (activity != null) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
            }
        }
    }

}
