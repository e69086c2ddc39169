/*
 * Exposes native Android features to a page in an embedded WebView. The constructor finds the
 * WebView in the given root view, installs the supplied client, and builds a JsApiManager whose
 * request hook hands a request to WebResourceInterceptor when that interceptor accepts it. Most
 * @JavascriptInterface methods wrap their arguments in a small JSON string and pass it to the
 * shared H5NativeBridge instance; others call ScreenController, BluetoothController or
 * AudioRecorder directly. Results reach the page either as return values or by loading javascript:
 * URLs that call page functions. Lazily built controllers, an in-memory key-value map, a pending
 * location future and a bitmap waiting for permission persist across calls, and
 * registerActivityResult must run before savePic can use its launcher.
 */
package unnamed;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.solvoro.base.project.library.R;
import com.solvoro.base.project.library.api.BleDeviceModel;
import com.zenderen.androidbridge.BridgeWebViewClient;
import com.zenderen.androidbridge.JsApiManager;
import com.zenderen.androidbridge.RequestInterceptor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebBridge {

    /**
     * Looked up from rootView in the constructor; every javascript: callback below is loaded into
     * this view.
     */
    private WebView webView;
    /**
     * Completed by the location listeners, or with an empty string by release, to wake a caller
     * blocked in getLocation or getLocationStr. It has package visibility, so code in the same
     * package, such as those listeners, can complete it.
     */
    CompletableFuture<String> locationFuture;
    private final View rootView;
    private final Context context;
    /** 用来存储h5数据的存储名 */
    public static final String H5_STORAGE_NAME = "h5_data";
    /**
     * In-memory store for appStorage when position is not "sandbox"; its contents last only as
     * long as this bridge and are emptied by release.
     */
    private Map<String,String> localStorage = new HashMap<>();
    /**
     * Resolved from the constructor's context; the orientation, permission, audio, Bluetooth and
     * screen calls all act on this activity.
     */
    private final Activity activity;
    /**
     * Created on first use by whichever Bluetooth method runs first; later calls reuse the same
     * controller.
     */
    private BluetoothController bluetoothController;
    private AudioRecorder audioController;
    /**
     * Checked first by the JsApiManager request hook; requests it does not accept fall through to
     * default loading.
     */
    private final WebResourceInterceptor requestInterceptor = new WebResourceInterceptor();

    /**
     * Remains null until registerActivityResult runs; savePic and the launcher's own callback both
     * pass it to saveBitmapToAlbum.
     */
    private androidx.activity.result.ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * The view must contain a WebView with id myWebView. The context must resolve to an Activity,
     * because most methods act on that activity.
     */
    public H5WebBridge(Context context, View view, BridgeWebViewClient h5WebViewClient) {
        this.rootView = view;
        this.context = context;
        activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
        webView = view.findViewById(R.id.myWebView);
        webView.setWebViewClient(h5WebViewClient);
        // Gives the shared H5NativeBridge this activity before any page call can reach it.
        H5NativeBridge.getInstance().setContext(activity);

        JsApiManager jsApiManager = new JsApiManager(this.context,webView, new RequestInterceptor() {
            @Override
            public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
                if(view!=null && request != null && requestInterceptor.canIntercept(request)){
                    return requestInterceptor.intercept(view.getContext(),request);
                }
                // A new default WebViewClient returns null from shouldInterceptRequest, so the
                // WebView loads the resource normally.
                return new WebViewClient().shouldInterceptRequest(view,request);
            }
        }, h5WebViewClient);
        jsApiManager.setActionHandler(new WebBridgeHandler(activity,webView,rootView));

        // Registers the JsApiManager with H5NativeBridge as its event dispatcher, so events the
        // bridge emits go through the same manager.
        H5NativeBridge.getInstance().setEventDispatcher(jsApiManager);
    }

    /**
     * Builds the recorder once, on the first audio call whose permissions are all granted; every
     * later audio call reuses it.
     */
    private void initAudio() {

        audioController = new AudioRecorder(activity);
        audioController.setListener(new AudioRecorder.RecordingListener() {
            @Override
            public void onRecordingFinished(String filePath) {

            }

            @Override
            public void onRecordingAborted(String filePath) {

            }

            @Override
            public void onRecordingProgress(long duration) {

            }

            @Override
            public void onRecordingPaused(long amplitude) {

            }
        });
    }

    @JavascriptInterface
    public void JoinMeetingByAccount(String accountName) {
        // Builds the plugin object from its class name through PluginManager, then passes it to
        // the join call and then to the start call, in that order.
        Object manager = PluginManager.getInstance().newInstance("com.solvoro.meeting.MeetingUtil");
        PluginManager.getInstance().joinMeetingByAccount(manager,context,accountName);
        PluginManager.getInstance().startMeeting(manager,  activity);
    }

    @JavascriptInterface
    public void appInfo() {
        // A null first argument together with the WebView lets the shared bridge report the result
        // to the page.
        H5NativeBridge.getInstance().getAppInfo(null, webView);
    }
    

    @JavascriptInterface
    public void appStorage(String data) {

        try {
            JSONObject paramsObj = new JSONObject(data);
            String type = paramsObj.getString("type");
            String key = paramsObj.getString("key");
            String position = paramsObj.getString("position");

            // Any type other than set, get or clear is ignored.
            if(TextUtils.equals("set", type)){

                String value = paramsObj.getString("value");
                // "sandbox" stores the value in SharedPreferences named h5_data, where it outlives
                // this bridge. Any other position writes to the in-memory map.
                if(com.blankj.utilcode.util.StringUtils.equals(position,"sandbox")){
                    //缓存数据
                    com.blankj.utilcode.util.SPUtils.getInstance(H5_STORAGE_NAME).put(key,value);
                }else{
                    localStorage.put(key,value);
                }

            } else if(TextUtils.equals("get", type)){

                String value = "";
                if(com.blankj.utilcode.util.StringUtils.equals(position,"sandbox")){
                    //缓存数据
                    value = com.blankj.utilcode.util.SPUtils.getInstance(H5_STORAGE_NAME).getString(key,"");
                }else{
                    // A key that is absent, in either store, yields an empty string.
                    value = localStorage.containsKey(key) ? localStorage.get(key) : "";
                }
                String finalValue = value;
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在 UI 线程中执行的代码，值作为 JS 字符串字面量传入
                        webView.loadUrl("javascript:appStorageResult("+JSONObject.quote(String.valueOf(finalValue))+")");
                    }
                });

            } else if(TextUtils.equals("clear", type)){

                // Clearing "sandbox" empties the whole h5_data preference file. Any other position
                // empties only the in-memory map.
                if(com.blankj.utilcode.util.StringUtils.equals(position,"sandbox")){
                    com.blankj.utilcode.util.SPUtils.getInstance(H5_STORAGE_NAME).clear();
                }else{
                    localStorage.clear();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void changeOren() {
        // The activity stays landscape until another orientation method (changeOrenPortait or
        // unSpecified) is called.
        activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
    }

    @JavascriptInterface
    public void changeOrenPortait() {
        activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
    }
    

    @JavascriptInterface
    public void closeBluetooth() {
        // The same lazy creation appears in enableBluetooth, startDiscovery and stopDiscovery, so
        // any of them may be the first call.
        if(bluetoothController == null){
            bluetoothController = new BluetoothController(activity);
        }
        bluetoothController.closeBluetooth();
    }


    @JavascriptInterface
    public void deviceInfo() {
        H5NativeBridge.getInstance().getDeviceInfo(null, webView);

    }

    @JavascriptInterface
    public void enableBluetooth() {
        if(bluetoothController == null){
            bluetoothController = new BluetoothController(activity);
        }
        bluetoothController.enableBluetooth();
    }


    @JavascriptInterface
    public void finishPage() {
        H5NativeBridge.getInstance().closeActivity(activity);
    }

    @JavascriptInterface
    public void getAllPermissionsStatus() {

        // The map returned by PermissionUtils is serialized with Gson and passed to
        // showPermissionsResult as a single-quoted JS string, which the page must parse itself.
        Map map = PermissionUtils.getRequestedPermissionStatuses(activity);

        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(()-> {
            webView.loadUrl("javascript:showPermissionsResult('" + com.blankj.utilcode.util.GsonUtils.toJson(map) + "')");
        });
    }

    @JavascriptInterface
    public void getAppLocation() {
        // Requests continuous location fixes in the bd09ll coordinate type. Each fix calls
        // getAppLocationResult again, and a failure calls it with an empty string.
        H5NativeBridge.getInstance().startLocationContinuous(null, context, "bd09ll", new AppLocationCallback() {
            @Override
            public void onLocationFailed() {
                if (webView != null) {
                    // The window.getAppLocationResult && guard skips the call when the page has
                    // not defined that function.
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('')");
                }

            }

            @Override
            public void onLocationResult(Map<String, Object> locationData) {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('" + com.blankj.utilcode.util.GsonUtils.toJson(locationData) + "')");
                }
            }
        });
    }

    /**
     * Replaced with a new single-thread executor on every getLocation or getLocationStr call.
     */
    private ExecutorService locationExecutor;

    @JavascriptInterface
    public String getLocation() {
        // 初始化线程池和 Future
        locationExecutor = Executors.newSingleThreadExecutor();
        locationFuture = new CompletableFuture<>();

        locationExecutor.submit(() -> {
            try {
                // The listener receives this bridge rather than the future, so it has to reach
                // locationFuture through this object.
                H5NativeBridge.getInstance().startLocationContinuous(null, context, "gcj02", new LocationResultListener(this));
            } catch (Exception e) {
                locationFuture.completeExceptionally(e); // 出现异常立即返回
            }
        });

        // shutdown still runs the task already submitted; it only stops the executor from
        // accepting new tasks, so its thread can exit once that task is done.
        locationExecutor.shutdown(); // 提交完任务后不再接受新的任务
        String location = "";
        try {
            // 阻塞等待位置更新
            location = locationFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return location;
    }

    @JavascriptInterface
    public String getLocationStr() {
        locationExecutor = Executors.newSingleThreadExecutor(); // 初始化线程池
        locationFuture = new CompletableFuture<>();

        locationExecutor.submit(() -> {
            try {
                H5NativeBridge.getInstance().startLocationContinuous(null, context, "gcj02", new LocationStrListener(this));
            } catch (Exception e) {
                locationFuture.completeExceptionally(e);
            }
        });

        locationExecutor.shutdown();

        String location = "";
        try {
            // 阻塞等待位置更新
            location = locationFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return location;
    }

    @JavascriptInterface
    public String getNativeInfo() {
        // Returned directly as a JSON string. The token fields are always empty here, and
        // deviceName joins manufacturer and model with a hyphen, so a manufacturer Foo with model
        // Bar gives Foo-Bar.
        HashMap<String,Object> map = new HashMap<>();
        map.put("accessToken","");
        map.put("refreshToken","");
        map.put("appVersion",com.blankj.utilcode.util.AppUtils.getAppVersionName());
        map.put("curDeviceId",com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId());
        map.put("deviceName",com.blankj.utilcode.util.DeviceUtils.getManufacturer()+"-"+com.blankj.utilcode.util.DeviceUtils.getModel());
        return com.blankj.utilcode.util.GsonUtils.toJson(map);
    }

    @JavascriptInterface
    public void getPermissions() {
        HashMap<String,Object> map = new HashMap<>();
        // Each value is a boolean that reflects only the current grant state; this method requests
        // nothing. Location is checked through ACCESS_FINE_LOCATION alone.
        map.put("camera",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.CAMERA));
        map.put("readStorage",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        map.put("writeStorage",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        map.put("location",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION));
        map.put("contacts",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.READ_CONTACTS));
        map.put("calendar",com.blankj.utilcode.util.PermissionUtils.isGranted(android.Manifest.permission.READ_CALENDAR));


        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(()-> {
            // Sends its result to the same page function as getAllPermissionsStatus, but with six
            // fixed keys instead of the full list of requested permissions.
            webView.loadUrl("javascript:showPermissionsResult('" + com.blankj.utilcode.util.GsonUtils.toJson(map) + "')");
        });
    }

    @JavascriptInterface
    public void getPhoneNum() {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在 UI 线程中执行的代码
                webView.loadUrl("javascript:getPhoneNumResult('"+com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("phone","")+"')");
            }
        });
    }

    @JavascriptInterface
    public int getScreenBrightness() {
        // A new ScreenController is built on every call, so no brightness state is held by this
        // bridge.
        ScreenController screenController = new ScreenController(activity);
        return screenController.getBrightness();
    }

    @JavascriptInterface
    public String getToken() {
        // Reads the same user_info_car preference file as getPhoneNum and returns an empty string
        // when no token is stored.
        String token = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("token","");
        return token;
    }

    @JavascriptInterface
    public void goback() {
        // canGoBack and goBack have to run on the UI thread. When there is no history, or the
        // WebView is null, the whole activity is closed instead.
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(() -> {
            if (webView != null && webView.canGoBack()) {
                // 如果WebView能够返回，则执行返回操作
                webView.goBack();
            } else {
                // 如果WebView无法返回，关闭当前Activity
                H5NativeBridge.getInstance().closeActivity(activity);
            }
        });
    }

    @JavascriptInterface
    public void gotoAppMessage(String phoneNumber) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("phoneNumber",phoneNumber);
        // The number is sent as {"phoneNumber": ...} to dialPhone.
        H5NativeBridge.getInstance().dialPhone(com.blankj.utilcode.util.GsonUtils.toJson(map), null);
    }

    @JavascriptInterface
    public boolean isPhone() {
        /// 判断是否为手机
        return com.blankj.utilcode.util.PhoneUtils.isPhone();
    }

    /**
     * Not exposed to JavaScript; native code uses it to push a script to this WebView through the
     * shared bridge.
     */
    public void runJs(String js) {
        H5NativeBridge.getInstance().sendResultToWeb(js,webView);
    }

    @JavascriptInterface
    public void jumpNewWebActivity(String id,String link) {
        // Only link is passed on, under the "url" key, to loadPageWithScript.
        HashMap<String,Object> map = new HashMap<>();
        map.put("url",link);
        H5NativeBridge.getInstance().loadPageWithScript(com.blankj.utilcode.util.GsonUtils.toJson(map), null);
    }


    /**
     * Not exposed to JavaScript; passes the int together with the WebView to onPayResult.
     */
    public void setProgress(int progress) {
        H5NativeBridge.getInstance().onPayResult(progress,webView);
    }

    /**
     * Completing locationFuture wakes a bridge thread that is still blocked in getLocation or
     * getLocationStr. complete has no effect if the future is already done. Values under "sandbox"
     * remain in SharedPreferences.
     */
    public void release() {
        H5NativeBridge.getInstance().release(context);

        // 确保挂起的定位请求不再阻塞
        if (locationFuture != null) {
            locationFuture.complete(""); // 立即完成 Future 防止阻塞
        }

        localStorage.clear();
    }

    /**
     * Written by savePic on its worker thread and read again by the permission callback, so the
     * downloaded image can still be saved once storage permission arrives.
     */
    private Bitmap pendingBitmap;

    /**
     * registerForActivityResult has to be called before the fragment is started, so this belongs
     * in the fragment's setup.
     */
    public void registerActivityResult(Fragment fragment) {
        // 注册权限请求
        H5NativeBridge.getInstance().registerPermissionLaunchers(fragment);

        // 初始化权限请求启动器
        permissionLauncher = fragment.registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
                    // Only the first entry of the result map is checked. For example,
                    // {WRITE_EXTERNAL_STORAGE=true} saves the pending bitmap, while an empty map
                    // or a first value of false saves nothing.
                    if (iterator.hasNext() && iterator.next().getValue()) {
                        // 权限授予成功，保存图片
                        H5NativeBridge.getInstance().saveBitmapToAlbum(pendingBitmap,permissionLauncher,null,null,context);
                    }
                }
        );

    }

    @JavascriptInterface
    public void openAppDetailsSettings() {
        // Opens the system settings screen for this app, where the user can change permissions
        // granted earlier.
        com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
    }

    @JavascriptInterface
    public void openLink(String url, String title) {

        HashMap<String,Object> map = new HashMap<>();
        map.put("url",url);
        map.put("title",title);
        // The url and title are sent together as one JSON object to loadPageWithScript.
        H5NativeBridge.getInstance().loadPageWithScript(com.blankj.utilcode.util.GsonUtils.toJson(map), null);
        
    }


    @JavascriptInterface
    public void openLocation(String latitude, String longitude, String address, int type) {

        // The coordinates stay as strings and type is sent as an int, in one JSON object passed to
        // openMapNavigation.
        HashMap<String,Object> map = new HashMap<>();
        map.put("latitude",latitude);
        map.put("longitude",longitude);
        map.put("type",type);

        H5NativeBridge.getInstance().openMapNavigation(com.blankj.utilcode.util.GsonUtils.toJson(map), null,context);
    }

    @JavascriptInterface
    public void openMiniProgram(String id) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",id);
        // The current activity is closed right after the request is handed off, so the page does
        // not stay open behind it.
        H5NativeBridge.getInstance().payById(com.blankj.utilcode.util.GsonUtils.toJson(map), null,activity);
        H5NativeBridge.getInstance().closeActivity(activity);
    }


    @JavascriptInterface
    public void pauseAudio() {

        // Every audio method asks for WRITE_EXTERNAL_STORAGE and RECORD_AUDIO before acting, and
        // acts only when both are granted.
        PermissionRequest2.with(activity).permission(

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        ).request(new PermissionCallback() {
            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                // Denial is left to the interface's default handling.
                PermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                // all is false when only some of the permissions were granted; the user then gets
                // a short toast and no audio action runs.
                if(all) {

                    if(audioController==null){
                        initAudio();
                    }
                    audioController.pauseRecording();
                }
                else {
                    ToastUtils.showShort("相关权限已拒绝");
                }
            }
        });
    }


    @JavascriptInterface
    public void playAudio() {

        PermissionRequest2.with(activity).permission(

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        ).request(new PermissionCallback() {
            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                PermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                if(all) {

                    if(audioController==null){
                        initAudio();
                    }
                    audioController.playLastRecording();
                }
                else {
                    ToastUtils.showShort("相关权限已拒绝");
                }
            }
        });
    }


    @JavascriptInterface
    public void resumeAudio() {

        PermissionRequest2.with(activity).permission(

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        ).request(new PermissionCallback() {
            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                PermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                if(all) {

                    if(audioController==null){
                        initAudio();
                    }
                    audioController.resumeRecording();
                }
                else {
                    ToastUtils.showShort("相关权限已拒绝");
                }
            }
        });
    }

    @JavascriptInterface
    public void savePic(String url) {

        // Runs on its own thread, because Android forbids network access on the main thread and
        // the download should not hold the bridge thread either.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取 URL 类实例
                try {
                    URL imageUrl = new URL(url);
                    // 获取连接
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    // 设置连接参数
                    conn.setDoInput(true);
                    // The response code is not checked; if the server answers with an error,
                    // getInputStream throws and the catch below handles it.
                    conn.connect();

                    // 获取输入流
                    InputStream inputStream = conn.getInputStream();
                    try {
                        // 解码输入流为 bitmap，存储到成员变量
                        pendingBitmap  = BitmapFactory.decodeStream(inputStream);
                        // The launcher is passed along so that saveBitmapToAlbum can ask for
                        // storage permission; the launcher's callback in registerActivityResult
                        // then saves pendingBitmap again.
                        H5NativeBridge.getInstance().saveBitmapToAlbum(pendingBitmap,permissionLauncher,null,null,context);
                    } finally {
                        // 断开连接
                        conn.disconnect();

                        // 关闭输入流
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // Download and decode failures are only printed, so the page receives no
                    // result from them.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    @JavascriptInterface
    public void saveToPhone(String imageData) {

        HashMap<String,Object> map = new HashMap<>();
        map.put("data",imageData);

        // The image data is passed on as received, under the "data" key.
        H5NativeBridge.getInstance().saveBase64Image(com.blankj.utilcode.util.GsonUtils.toJson(map), null,context);

    }


    @JavascriptInterface
    public void scan() {
        H5NativeBridge.getInstance().openCamera(null, context);
    }


    @JavascriptInterface
    public void setNavigationBar(boolean enable) {
        // The flag is inverted. setNavigationBar(true) calls setTitleBarVisible(rootView, false),
        // which hides the title bar, and false shows it.
        H5NativeBridge.getInstance().setTitleBarVisible(rootView,!enable);

    }


    @JavascriptInterface
    public void setScreenAlwaysOn() {
        ScreenController screenController = new ScreenController(activity);
        // Keeps the screen from turning off; no method here turns that off again.
        screenController.keepScreenOn();
    }


    @JavascriptInterface
    public void setScreenBrightness(int brightness) {

        ScreenController screenController = new ScreenController(activity);
        // The value is passed to ScreenController exactly as given; no range check is done here.
        screenController.setBrightness(brightness);



    }


    @JavascriptInterface
    public void setStatusBar(String colorStr) {

        HashMap<String,Object> map = new HashMap<>();
        map.put("color",colorStr);

        // The color string is passed on unparsed, under the "color" key.
        H5NativeBridge.getInstance().setStatusBarColor(com.blankj.utilcode.util.GsonUtils.toJson(map), null,activity);
    }



    @JavascriptInterface
    public void showAppPayUi(String data) {

        HashMap<String,Object> map = new HashMap<>();
        map.put("sign",data);
        // Unlike the other payment calls, this one also gets the WebView, so the bridge can report
        // back to the page.
        H5NativeBridge.getInstance().payWithSign(com.blankj.utilcode.util.GsonUtils.toJson(map), null,activity,webView);
    }


    @JavascriptInterface
    public void showAppWeinXinPayUi(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,String packageValue, String sign) {


        // All seven arguments are passed through unchanged, under keys with the same names.
        HashMap<String,Object> map = new HashMap<>();
        map.put("appId",appId);
        map.put("partnerId",partnerId);
        map.put("prepayId",prepayId);
        map.put("nonceStr",nonceStr);
        map.put("timeStamp",timeStamp);
        map.put("packageValue",packageValue);
        map.put("sign",sign);

        H5NativeBridge.getInstance().payWithWeChat(com.blankj.utilcode.util.GsonUtils.toJson(map), null,activity);
    }


    @JavascriptInterface
    public void startAudio() {

        //开启音频权限，
        PermissionRequest2.with(activity).permission(

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        ).request(new PermissionCallback() {
            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                PermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                if(all) {

                    //开始录音
                    if(audioController==null){
                        initAudio();
                    }
                    audioController.startRecording();
                }
                else {
                    ToastUtils.showShort("相关权限已拒绝");
                }
            }
        });


    }


    @JavascriptInterface
    public void startDiscovery(String prefix) {
        if(bluetoothController == null){
            bluetoothController = new BluetoothController(activity);
        }
        // Passes the name prefix to the controller along with a device callback.
        bluetoothController.startDiscovery(prefix,new BluetoothController.DeviceScanCallback() {
            @Override
            public void onDeviceFound(BleDeviceModel device) {

            }
        });

    }


    @JavascriptInterface
    public void startLocationUpdate() {
        // Despite its name, this asks for a single location fix in bd09ll. It reports to the same
        // getAppLocationResult function as getAppLocation, with an empty string on failure.
        H5NativeBridge.getInstance().startLocationOnce(null, context, "bd09ll", new AppLocationCallback() {
            @Override
            public void onLocationFailed() {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('')");
                }
            }

            @Override
            public void onLocationResult(Map<String, Object> locationData) {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('" + com.blankj.utilcode.util.GsonUtils.toJson(locationData) + "')");
                }
            }
        });
    }


    @JavascriptInterface
    public void stopAudio() {

        PermissionRequest2.with(activity).permission(

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
        ).request(new PermissionCallback() {
            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                PermissionCallback.super.onDenied(permissions, never);
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                if(all) {

                    if(audioController==null){
                        initAudio();
                    }
                    // Stops the recording through stopRecordingAndNotify.
                    audioController.stopRecordingAndNotify();
                }
                else {
                    ToastUtils.showShort("相关权限已拒绝");
                }
            }
        });
    }


    @JavascriptInterface
    public void stopDiscovery() {

        // If no controller exists yet, one is created here so that stopDiscovery can be called
        // before startDiscovery.
        if(bluetoothController == null){
            bluetoothController = new BluetoothController(activity);
        }
        bluetoothController.stopDiscovery();

    }


    @JavascriptInterface
    public void stopLocationUpdate() {
        // Stops location updates through the shared bridge, passing null.
        H5NativeBridge.getInstance().stopLocation(null);
    }

    /**
     * Not exposed to JavaScript; native code calls it to forward to resumeLocationIfNeeded on the
     * shared bridge.
     */
    public void pauseSession() {
        H5NativeBridge.getInstance().resumeLocationIfNeeded();
    }

    @JavascriptInterface
    public void unSpecified() {
        // Lets the system choose the orientation again after changeOren or changeOrenPortait.
        activity.setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @JavascriptInterface
    public void vibrate(long milliseconds) {

        // The duration is in milliseconds and is passed on unchanged.
        com.blankj.utilcode.util.VibrateUtils.vibrate(milliseconds);
    }

    @JavascriptInterface
    public String getAppId(){
        // Returns a fixed constant string to the page.
        return "YOUR_WECHAT_APP_ID";
    }


}
