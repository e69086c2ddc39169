/*
 * Exposes native features to the page shown in the WebView found under R.id.myWebView:
 * orientation, storage, location, permissions, Bluetooth, audio recording, image saving, payments
 * and page navigation. The constructor sets the given client on that WebView. It also builds a
 * JsApiManager whose interceptor lets WebResourceInterceptor answer the requests it claims, and
 * installs that manager as the event dispatcher of the shared H5NativeBridge singleton. Many
 * page-facing methods pack their arguments into JSON and hand them to H5NativeBridge. Results
 * reach the page either as a return value or by loading a javascript: URL that calls a named page
 * function. Shared state includes the in-memory key-value map, the bitmap and permission launcher
 * that savePic and registerPermissionLauncher use together, the lazily built Bluetooth controller
 * and audio recorder, and the location future that getLocationStr waits on and clearState
 * completes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.solvoro.base.project.library.R;
import com.solvoro.base.project.library.api.BleDeviceModel;
import com.zenderen.androidbridge.BridgeWebViewClient;
import com.zenderen.androidbridge.InterceptorCallback;
import com.zenderen.androidbridge.JsApiManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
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

public class WebBridge {
    private final Context context;
    private final Activity activity;
    /**
     * Looked up once in the constructor; every method that answers the page through loadUrl goes
     * through this view.
     */
    private WebView webView;
    private final View rootView;
    /**
     * Holds the last image decoded by savePic, so the permission callback in
     * registerPermissionLauncher can save it again once storage access is granted.
     */
    private Bitmap bitmap;
    /**
     * Stays null until registerPermissionLauncher runs; savePic passes whatever value it holds at
     * that moment.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Chosen by setLocationType and read only inside getLocation's callbacks to pick the result
     * format; null falls through to the default getAppLocationResult shape.
     */
    private String locationType;
    /**
     * Replaced by a fresh future on each getLocationStr call, so clearState only completes the
     * most recent one.
     */
    CompletableFuture<String> locationFuture;
    private ExecutorService locationExecutor;
    private final WebResourceInterceptor resourceInterceptor = new WebResourceInterceptor();
    /**
     * Backs the non-"sandbox" branch of appStorage; the synchronizedMap wrapper makes each single
     * put, get or clear atomic across threads, and the contents are lost when clearState runs or
     * the object goes away.
     */
    private Map<String, String> memoryStorage = Collections.synchronizedMap(new HashMap());
    /**
     * Same preferences name that appStorage passes to SPUtils as a literal for its "sandbox"
     * values.
     */
    public static final String STORAGE_NAME = "h5_data";
    private BluetoothController bluetoothController;
    private AudioRecorder audioRecorder;

    /**
     * The view must contain a WebView with id myWebView, otherwise the setWebViewClient call fails
     * on null. The shared bridge gets the host activity resolved from the context before the
     * JsApiManager is built.
     */
    public WebBridge(Context context, View view, BridgeWebViewClient bridgeWebViewClient) {
        this.rootView = view;
        this.context = context;
        Activity hostActivity = ActivityUtils.getActivityByContext(context);
        this.activity = hostActivity;
        this.webView = view.findViewById(R.id.myWebView);
        this.webView.setWebViewClient(bridgeWebViewClient);
        H5NativeBridge.getInstance().setContext(hostActivity);
        JsApiManager jsApiManager = new JsApiManager(this.context, this.webView, new InterceptorCallback() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // The request is handed to WebResourceInterceptor only when both arguments are
                // non-null and the interceptor says it handles that request; otherwise the WebView
                // loads it as usual.
                if (webView != null && webResourceRequest != null && resourceInterceptor.shouldHandle(webResourceRequest)) {
                    return resourceInterceptor.intercept(
                            webView.getContext(),
                            webResourceRequest
                    );
                }
                // A plain WebViewClient's default shouldInterceptRequest returns null, which tells
                // the WebView to fetch the resource itself.
                return new android.webkit.WebViewClient().shouldInterceptRequest(webView, webResourceRequest);

            }
        }, bridgeWebViewClient);
        // The action handler gets the same activity, WebView and root view as this bridge, so
        // actions it handles act on the same page.
        jsApiManager.setActionHandler(new WebBridgeHandler(hostActivity, this.webView, view));
        H5NativeBridge.getInstance().setEventDispatcher(jsApiManager);
    }

    /**
     * Called lazily from the audio permission callbacks, so audioRecorder stays null until the
     * first audio request whose permissions are all granted.
     */
    private void initAudioPlayer() {
        this.audioRecorder = new AudioRecorder(this.activity);
        this.audioRecorder.setListener(new AudioRecorder.RecordingListener() {
            @Override
            public void onRecordingPaused(long time) {
            }

            @Override
            public void onRecordingProgress(long time) {
            }

            @Override
            public void onRecordingFinished(String filePath) {
            }

            @Override
            public void onRecordingAborted(String filePath) {
            }
        });
    }


    @JavascriptInterface
    public void appInfo() {
        H5NativeBridge.getInstance().getAppInfo(null, this.webView);
    }

    /**
     * Native-side entry (not exposed to JavaScript) that forwards a result string to the page
     * through the shared bridge.
     */
    public void dispatchMessage(String s) {
        H5NativeBridge.getInstance().sendResultToWeb(s, this.webView);
    }

    /**
     * Native-side entry that passes a payment status code on to the shared bridge's onPayResult
     * together with this WebView.
     */
    public void forwardStatus(int status) {
        H5NativeBridge.getInstance().onPayResult(status, this.webView);
    }

    /**
     * Releases the shared bridge first. Values stored with position "sandbox" survive because they
     * live in shared preferences; only the in-memory map is cleared.
     */
    public void clearState() {
        H5NativeBridge.getInstance().release(this.context);
        // Unblocks a pending getLocationStr call
        CompletableFuture<String> completableFuture = this.locationFuture;
        if (completableFuture != null) {
            completableFuture.complete("");
        }
        this.memoryStorage.clear();
    }

    /**
     * Must run while the fragment is still being created, as registerForActivityResult requires,
     * and before savePic if its save should be able to ask for permission through this launcher.
     * The callback reads only the first entry of the result map; when that permission is granted
     * it retries saving the bitmap held in the field.
     */
    public void registerPermissionLauncher(Fragment fragment) {
        H5NativeBridge.getInstance().registerPermissionLaunchers(fragment);
        this.permissionLauncher = fragment.registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
                map -> {
                    Iterator it = map.entrySet().iterator();
                    if (it.hasNext() && ((Boolean) ((Map.Entry) it.next()).getValue()).booleanValue()) {
                        H5NativeBridge.getInstance().saveBitmapToAlbum(bitmap, this.permissionLauncher, null, null, this.context);
                    }
                }
        );
    }

    @JavascriptInterface
    public void JoinMeetingByAccount(String accountName) {
        // The meeting class is resolved by name through PluginManager, and the returned object is
        // passed to joinByAccount and then to prepare, in that order.
        Object cls = PluginManager.getInstance().loadClass("com.solvoro.meeting.MeetingUtil");
        PluginManager.getInstance().joinByAccount(cls, this.context, accountName);
        PluginManager.getInstance().prepare(cls, this.activity);
    }

    /**
     * Expects JSON with "type", "key" and "position"; a missing one makes getString throw, the
     * exception is only printed, and nothing is stored or returned. "value" is needed only when
     * type is "set", and an unknown type does nothing.
     */
    @JavascriptInterface
    public void appStorage(String data) {
        try {
            JSONObject paramsObj = new JSONObject(data);
            String type = paramsObj.getString("type");
            final String key = paramsObj.getString("key");
            String position = paramsObj.getString("position");
            // "sandbox" values persist in shared preferences, all others only live in memory
            if (TextUtils.equals("set", type)) {
                String value = paramsObj.getString("value");
                if (StringUtils.equals(position, "sandbox")) {
                    SPUtils.getInstance("h5_data").put(key, value);
                } else {
                    this.memoryStorage.put(key, value);
                }
            } else if (TextUtils.equals("get", type)) {
                // Sandbox reads default to an empty string, while a missing in-memory key yields
                // null, which the next step turns into an empty string.
                final String storedValue = StringUtils.equals(position, "sandbox") ? SPUtils.getInstance("h5_data").getString(key, "") : this.memoryStorage.get(key);
                // Escape the value so it cannot break out of the JS string literal
                final String escapedValue = storedValue == null ? ""
                        : storedValue.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // Bridge methods are invoked off the UI thread, and WebView calls such as loadUrl
                // have to run on the UI thread, hence the hop.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:appStorageResult('" + escapedValue + "')");
                    }
                });
            } else if (TextUtils.equals("clear", type)) {
                if (StringUtils.equals(position, "sandbox")) {
                    SPUtils.getInstance("h5_data").clear();
                } else {
                    this.memoryStorage.clear();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void changeOren() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @JavascriptInterface
    public void changeOrenPortait() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The four Bluetooth entry points share one BluetoothController, created by whichever of them
     * is called first.
     */
    @JavascriptInterface
    public void closeBluetooth() {
        if (this.bluetoothController == null) {
            this.bluetoothController = new BluetoothController(this.activity);
        }
        this.bluetoothController.closeBluetooth();
    }

    @JavascriptInterface
    public void deviceInfo() {
        H5NativeBridge.getInstance().getDeviceInfo(null, this.webView);
    }

    @JavascriptInterface
    public void enableBluetooth() {
        if (this.bluetoothController == null) {
            this.bluetoothController = new BluetoothController(this.activity);
        }
        this.bluetoothController.enableBluetooth();
    }

    @JavascriptInterface
    public void finishPage() {
        H5NativeBridge.getInstance().closeActivity(this.activity);
    }

    /**
     * Uses this package's PermissionUtils, not the blankj one imported by getPermissions, to
     * collect statuses for the permissions the app requests. The map's JSON is inserted raw into a
     * single-quoted JavaScript string.
     */
    @JavascriptInterface
    public void getAllPermissionsStatus() {
        final Map requestedPermissionStatuses = unnamed.PermissionUtils.getRequestedPermissionStatuses(this.activity);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:showPermissionsResult('" + GsonUtils.toJson(requestedPermissionStatuses) + "')");
            }
        });
    }

    @JavascriptInterface
    public void getAppLocation() {
        H5NativeBridge.getInstance().startLocationContinuous(null, this.context, "bd09ll", new LocationCallback() {
            @Override
            public void onFail() {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('')");
                }
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('" + GsonUtils.toJson(map) + "')");
                }
            }
        });
    }

    /**
     * The result shape depends on locationType. With "luoex", a fix at latitude 31.2 and longitude
     * 121.5 reaches getLocationResult as '31.2,121.5'. With "gov", only cityName, detailAddress,
     * district, latitude and longitude are copied into the JSON for locationResult.success.
     * Anything else, including null, sends the full map to getAppLocationResult.
     */
    @JavascriptInterface
    public void getLocation() {
        H5NativeBridge.getInstance().startLocationContinuous(null, this.context, "bd09ll", new LocationCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if (webView != null) {
                    if (StringUtils.equals(locationType, "luoex")) {
                        String str = map.get("latitude") + "," + map.get("longitude");
                        webView.loadUrl("javascript:getLocationResult('" + str + "')");
                    } else if (StringUtils.equals(locationType, "gov")) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("cityName", map.get("cityName"));
                        hashMap.put("detailAddress", map.get("detailAddress"));
                        hashMap.put("district", map.get("district"));
                        hashMap.put("latitude", map.get("latitude"));
                        hashMap.put("longitude", map.get("longitude"));
                        webView.loadUrl("javascript:locationResult.success('" + GsonUtils.toJson(hashMap) + "')");
                    } else {
                        webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('" + GsonUtils.toJson(map) + "')");
                    }
                }
            }

            @Override
            public void onFail() {
                if (webView != null) {
                    if (StringUtils.equals(locationType, "luoex")) {
                        webView.loadUrl("javascript:getLocationResult('')");
                    } else if (StringUtils.equals(locationType, "gov")) {
                        // The "gov" path reports failure through the same success function, with
                        // an empty string as the payload.
                        webView.loadUrl("javascript:locationResult.success('')");
                    } else {
                        webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('')");
                    }
                }
            }
        });
    }

    // Blocks the calling JS bridge thread until the location callback completes the future
    @JavascriptInterface
    public String getLocationStr() {
        // A new single-thread executor is created on every call and shut down right after submit.
        // The queued task still runs, and the thread ends once it finishes.
        this.locationExecutor = Executors.newSingleThreadExecutor();
        this.locationFuture = new CompletableFuture<>();
        this.locationExecutor.submit(() -> {
            try {
                // Uses the "gcj02" type, unlike the other location methods; the adapter is given
                // this bridge.
                H5NativeBridge.getInstance().startLocationContinuous(null, context, "gcj02", new LocationCallbackAdapter(this));
            } catch (Exception e) {
                // Only an exception thrown while starting location lands here; get() then throws
                // ExecutionException, which the catch below turns into an empty string.
                locationFuture.completeExceptionally(e);
            }
        });
        this.locationExecutor.shutdown();
        try {
            // get() has no timeout, so the caller waits until the future is completed, completed
            // exceptionally, or the thread is interrupted.
            return this.locationFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String getNativeInfo() {
        HashMap hashMap = new HashMap();
        hashMap.put("accessToken", "");
        hashMap.put("refreshToken", "");
        hashMap.put("appVersion", AppUtils.getAppVersionName());
        hashMap.put("curDeviceId", DeviceUtils.getUniqueDeviceId());
        hashMap.put("deviceName", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel());
        return GsonUtils.toJson(hashMap);
    }

    @JavascriptInterface
    public void getPermissions() {
        HashMap hashMap = new HashMap();
        hashMap.put("camera", PermissionUtils.isGranted("android.permission.CAMERA"));
        hashMap.put("readStorage", PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE"));
        hashMap.put("writeStorage", PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE"));
        hashMap.put("location", PermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION"));
        hashMap.put("contacts", PermissionUtils.isGranted("android.permission.READ_CONTACTS"));
        hashMap.put("calendar", PermissionUtils.isGranted("android.permission.READ_CALENDAR"));
        ThreadUtils.runOnUiThread(() -> webView.loadUrl("javascript:showPermissionsResult('" + GsonUtils.toJson(hashMap) + "')"));
    }

    @JavascriptInterface
    public void getPhoneNum() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the "phone" entry of the "user_info_car" preferences and defaults to an
                // empty string when it is absent.
                webView.loadUrl("javascript:getPhoneNumResult('" + SPUtils.getInstance("user_info_car").getString("phone", "") + "')");
            }
        });
    }

    @JavascriptInterface
    public int getScreenBrightness() {
        // A new ScreenController is built on every call; the three screen methods keep no
        // controller between calls.
        return new ScreenController(this.activity).getBrightness();
    }

    @JavascriptInterface
    public String getToken() {
        // Same "user_info_car" preferences file as getPhoneNum, read synchronously; yields an
        // empty string when no token is stored.
        return SPUtils.getInstance("user_info_car").getString("token", "");
    }

    @JavascriptInterface
    public void goback() {
        // canGoBack and goBack are WebView calls, so the whole decision runs on the UI thread.
        // With no WebView or no history to go back to, the host activity is closed instead.
        ThreadUtils.runOnUiThread(() -> {
            WebView webView = this.webView;
            if (webView == null || !webView.canGoBack()) {
                H5NativeBridge.getInstance().closeActivity(this.activity);
            } else {
                this.webView.goBack();
            }
        });
    }

    @JavascriptInterface
    public void gotoAppMessage(String phoneNumber) {
        HashMap hashMap = new HashMap();
        hashMap.put("phoneNumber", phoneNumber);
        H5NativeBridge.getInstance().dialPhone(GsonUtils.toJson(hashMap), null);
    }

    @JavascriptInterface
    public boolean isPhone() {
        return PhoneUtils.isPhone();
    }

    @JavascriptInterface
    public void jumpNewWebActivity(String id, String link) {
        HashMap hashMap = new HashMap();
        hashMap.put("url", link);
        H5NativeBridge.getInstance().loadPageWithScript(GsonUtils.toJson(hashMap), null);
    }

    public void release() {
        // Delegates only to the shared bridge's resumeLocationIfNeeded; no field of this object is
        // reset here.
        H5NativeBridge.getInstance().resumeLocationIfNeeded();
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    @JavascriptInterface
    public void unSpecified() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @JavascriptInterface
    public void openAppDetailsSettings() {
        AppUtils.launchAppDetailsSettings();
    }

    @JavascriptInterface
    public void openLink(String url, String title) {
        HashMap hashMap = new HashMap();
        hashMap.put("url", url);
        hashMap.put("title", title);
        H5NativeBridge.getInstance().loadPageWithScript(GsonUtils.toJson(hashMap), null);
    }

    @JavascriptInterface
    public void openLocation(String latitude, String longitude, String address, int type) {
        HashMap hashMap = new HashMap();
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("type", type);
        H5NativeBridge.getInstance().openMapNavigation(GsonUtils.toJson(hashMap), null, this.context);
    }

    @JavascriptInterface
    public void openMiniProgram(String id) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        // Hands the id to payById and then closes the host activity right away, in that order.
        H5NativeBridge.getInstance().payById(GsonUtils.toJson(hashMap), null, this.activity);
        H5NativeBridge.getInstance().closeActivity(this.activity);
    }

    @JavascriptInterface
    public void pauseAudio() {
        PermissionRequest2.with(this.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").request(new PermissionCallback() {
            @Override
            public void onResult(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (audioRecorder == null) {
                        initAudioPlayer();
                    }
                    audioRecorder.pauseRecording();
                    return;
                }
                ToastUtils.showShort("相关权限已拒绝");
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                // Only forwards to the interface's default onGranted; the recorder is driven from
                // onResult.
                PermissionCallback.super.onGranted(list, allGranted);
            }
        });
    }

    @JavascriptInterface
    public void playAudio() {
        PermissionRequest2.with(this.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").request(new PermissionCallback() {
            @Override
            public void onResult(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (audioRecorder == null) {
                        initAudioPlayer();
                    }
                    audioRecorder.playLastRecording();
                    return;
                }
                ToastUtils.showShort("相关权限已拒绝");
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                PermissionCallback.super.onGranted(list, allGranted);
            }
        });
    }

    @JavascriptInterface
    public void resumeAudio() {
        PermissionRequest2.with(this.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").request(new PermissionCallback() {
            @Override
            public void onResult(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (audioRecorder == null) {
                        initAudioPlayer();
                    }
                    audioRecorder.resumeRecording();
                    return;
                }
                ToastUtils.showShort("相关权限已拒绝");
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                PermissionCallback.super.onGranted(list, allGranted);
            }
        });
    }

    @JavascriptInterface
    public void savePic(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null is stored
                    // in the field and passed on to saveBitmapToAlbum.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    // The launcher is passed along so the save can ask for storage permission; the
                    // grant then re-enters through the callback in registerPermissionLauncher,
                    // which reuses the field set above.
                    H5NativeBridge.getInstance().saveBitmapToAlbum(bitmap, permissionLauncher, null, null, context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    @JavascriptInterface
    public void saveToPhone(String imageData) {
        HashMap hashMap = new HashMap();
        hashMap.put("data", imageData);
        H5NativeBridge.getInstance().saveBase64Image(GsonUtils.toJson(hashMap), null, this.context);
    }

    @JavascriptInterface
    public void scan() {
        H5NativeBridge.getInstance().openCamera(null, this.context);
    }

    @JavascriptInterface
    public void setNavigationBar(boolean visible) {
        // The flag is inverted before it is passed: visible = true calls
        // setTitleBarVisible(rootView, false).
        H5NativeBridge.getInstance().setTitleBarVisible(this.rootView, !visible);
    }

    @JavascriptInterface
    public void setScreenAlwaysOn() {
        new ScreenController(this.activity).keepScreenOn();
    }

    @JavascriptInterface
    public void setScreenBrightness(int brightness) {
        new ScreenController(this.activity).setBrightness(brightness);
    }

    @JavascriptInterface
    public void setStatusBar(String colorStr) {
        HashMap hashMap = new HashMap();
        hashMap.put("color", colorStr);
        H5NativeBridge.getInstance().setStatusBarColor(GsonUtils.toJson(hashMap), null, this.activity);
    }

    @JavascriptInterface
    public void showAppPayUi(String data) {
        HashMap hashMap = new HashMap();
        hashMap.put("sign", data);
        H5NativeBridge.getInstance().payWithSign(GsonUtils.toJson(hashMap), null, this.activity, this.webView);
    }

    @JavascriptInterface
    public void showAppWeinXinPayUi(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        HashMap hashMap = new HashMap();
        hashMap.put("appId", appId);
        hashMap.put("partnerId", partnerId);
        hashMap.put("prepayId", prepayId);
        hashMap.put("nonceStr", nonceStr);
        hashMap.put("timeStamp", timeStamp);
        hashMap.put("packageValue", packageValue);
        hashMap.put("sign", sign);
        H5NativeBridge.getInstance().payWithWeChat(GsonUtils.toJson(hashMap), null, this.activity);
    }

    @JavascriptInterface
    public void startAudio() {
        PermissionRequest2.with(this.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").request(new PermissionCallback() {
            @Override
            public void onResult(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (audioRecorder == null) {
                        initAudioPlayer();
                    }
                    audioRecorder.startRecording();
                    return;
                }
                ToastUtils.showShort("相关权限已拒绝");
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                PermissionCallback.super.onGranted(list, allGranted);
            }
        });
    }

    @JavascriptInterface
    public void startDiscovery(String prefix) {
        if (this.bluetoothController == null) {
            this.bluetoothController = new BluetoothController(this.activity);
        }
        this.bluetoothController.startDiscovery(prefix, new BluetoothController.DeviceScanCallback() {
            @Override
            public void onDeviceFound(BleDeviceModel bleDeviceModel) {
            }
        });
    }

    @JavascriptInterface
    public void startLocationUpdate() {
        H5NativeBridge.getInstance().startLocationOnce(null, this.context, "bd09ll", new LocationCallback() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('" + GsonUtils.toJson(map) + "')");
                }
            }

            @Override
            public void onFail() {
                if (webView != null) {
                    webView.loadUrl("javascript:window.getAppLocationResult && getAppLocationResult('')");
                }
            }
        });
    }

    @JavascriptInterface
    public void stopAudio() {
        PermissionRequest2.with(this.activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").request(new PermissionCallback() {
            @Override
            public void onResult(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                if (allGranted) {
                    if (audioRecorder == null) {
                        initAudioPlayer();
                    }
                    audioRecorder.stopRecordingAndNotify();
                    return;
                }
                ToastUtils.showShort("相关权限已拒绝");
            }

            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> list, boolean allGranted) {
                PermissionCallback.super.onGranted(list, allGranted);
            }
        });
    }

    @JavascriptInterface
    public void stopDiscovery() {
        if (this.bluetoothController == null) {
            this.bluetoothController = new BluetoothController(this.activity);
        }
        this.bluetoothController.stopDiscovery();
    }

    @JavascriptInterface
    public void stopLocationUpdate() {
        H5NativeBridge.getInstance().stopLocation(null);
    }

    @JavascriptInterface
    public void vibrate(long milliseconds) {
        VibrateUtils.vibrate(milliseconds);
    }

    @JavascriptInterface
    public String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
