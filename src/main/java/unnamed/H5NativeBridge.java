/*
 * Routes calls from a web page to native Android features and answers each one through a bridge
 * callback, as a map holding a "result" or an "errMsg" entry plus three boolean flags. Most public
 * methods take a JSON object string, turn it into a string map with parseParams, check the keys
 * they need, and then call a plugin looked up by class name, a utility library helper or a system
 * service. The shared instance keeps state between calls: a weak context reference, pending
 * callbacks for location, payment, recording, WeChat auth, image saving and camera, and an
 * in-memory key/value map. Asynchronous flows such as location, payment, scanning, recording
 * upload and downloads store their callback first and answer it later from a listener or a result
 * method. Because of this, registerPermissionLaunchers and a context must be in place before any
 * path that launches a permission request runs.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.solvoro.base.project.library.api.BaiduLocationModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.DeviceInfoModel;
import com.solvoro.base.project.library.api.GwOrganModel;
import com.solvoro.base.project.library.api.RefreshWaitDealEvent;
import com.solvoro.base.project.library.constant.ComParamContact;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * H5 与原生能力交互的桥接类
 *
 * 集中处理设备信息、定位、支付、扫码、录音、生物识别以及各种辅助工具方法。
 */
public class H5NativeBridge {

    /**
     * Name of the preferences file that handleStorage uses when position is "sandbox"; the "clear"
     * type wipes this whole file, whatever position says.
     */
    public static final String H5_STORAGE_NAME = "h5_data";
    
    // 保存 Context 弱引用，防止内存泄漏
    private WeakReference<Context> contextRef;

    // 通过类名获取的可选模块实例，未集成时为 null
    private final Object locationUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.baidulocationmodule.BaiduLocationUtil");
    /**
     * Looked up once, when the instance is built, in the same way as locationUtil; openCamera
     * starts a scan only when this is non-null, and otherwise does nothing and sends no reply.
     */
    private final Object scanUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.scanmodule.ScanUtil");

    // 定位提示与权限提示弹框
    private final AlertDialogHelper locationAlertHelper = new AlertDialogHelper();
    /**
     * Kept separate from locationAlertHelper so that the permission dialog and the
     * location-services dialog can be shown and dismissed independently; release dismisses both.
     */
    private final AlertDialogHelper permissionAlertHelper = new AlertDialogHelper();
    /**
     * Dialog returned by the most recent showPermissionDialog; its buttons dismiss it, and
     * getPermissionDialog hands it to the host.
     */
    private Dialog permissionDialog;
    private Dialog locationDialog;
    /**
     * Set only when the user is sent to the system location settings. resumeLocationIfNeeded
     * restarts location once and then clears it, so resuming from any other screen does not
     * restart location.
     */
    private boolean locationSettingsRequested = false;
    /**
     * Listener passed in by the latest startLocationOnce or startLocationContinuous. It receives
     * onSuccess with the location payload, and onFailed when the user declines the location dialog
     * or either button of the permission dialog is pressed.
     */
    private LocationCallback locationResultListener;
    /**
     * True after startLocationContinuous and false after startLocationOnce; onLocationResult reads
     * it to decide whether to call stopLocation on the plugin.
     */
    private boolean continuousLocation;
    /**
     * Stored by payWithWeChat because that payment result arrives later, through onPayResult, and
     * not through a listener passed to the plugin.
     */
    private com.zenderen.androidbridge.BridgeCallback payCallback;
    /**
     * Created lazily by initRecorder the first time a record, pause, resume-playback, stop or play
     * call needs it. startPlayback, stopPlayback and resumeRecording reply with a no-recording
     * error rather than create it.
     */
    private AudioRecorder audioRecorder;
    /**
     * Callback of the most recent recording call that sets it. uploadRecordFile answers it when
     * the upload path is not event based, or when the server reports failure.
     */
    private com.zenderen.androidbridge.BridgeCallback recordCallback;
    /**
     * Set through setEventDispatcher; uploadRecordFile forwards an "onRecordEnd" event through it
     * after a finished recording. While it is null, that event is not sent.
     */
    private com.zenderen.androidbridge.JsApiManager eventDispatcher;
    /**
     * Kept by requestWeChatLogin until onWxAuthResult arrives; onWxAuthResult returns at once
     * while it is null.
     */
    private com.zenderen.androidbridge.BridgeCallback wxAuthCallback;
    private SpeechRecognizerHelper speechRecognizer;
    /**
     * Id that DownloadManager.enqueue returned for the latest notification download. The
     * completion receiver reads this field, not a local copy, when it matches broadcast ids.
     */
    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    /**
     * Callback of startLocationContinuous; onLocationResult sends each fix to it without the
     * repeatedCallback marker.
     */
    private com.zenderen.androidbridge.BridgeCallback locationCallback;
    /**
     * In-memory store that handleStorage uses when position is not "sandbox". It lasts only as
     * long as this object, and release empties it.
     */
    private Map<String, String> memoryStorage = new HashMap<>();

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static H5NativeBridge instance;
    /**
     * Callback of startLocationOnce; onLocationResult marks every response to it with
     * repeatedCallback "1".
     */
    private com.zenderen.androidbridge.BridgeCallback repeatedLocationCallback;

    /**
     * 处理定位的回调统一入口，
     * 负责持续定位回调、一次性定位回调以及权限引导。
     */
    private final LocationStateListener locationCallbackHandler = new LocationStateListener() {

        // Posts a non-cancelable dialog to the UI thread. The positive button opens the system
        // location settings and sets locationSettingsRequested; the negative button reports
        // onFailed to the listener. The width is 640 in landscape and 80 otherwise, in whatever
        // unit AlertDialogHelper.setWidth takes.
        @Override
        public void onLocationDisabled() {
            com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationAlertHelper.setWidth(com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 640.0F : 80.0F);
                    // contextRef must hold a live context at this point; it is set by the location
                    // start methods, setContext, saveBase64Image and openCamera.
                    locationDialog = locationAlertHelper.show(contextRef.get());
                    locationAlertHelper.setCancelable(false);
                    locationAlertHelper.setMessage("请打开位置信息，否则应用无法获取当前位置!");
                    locationAlertHelper.setListener(new AlertDialogHelper.AlertDialogListener() {
                        @Override
                        public void onPositive() {
                            // Set before leaving the app so that resumeLocationIfNeeded restarts
                            // location when the host comes back from settings.
                            locationSettingsRequested = true;
                            locationDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK lets startActivity work even when the stored context is not
                            // an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            contextRef.get().startActivity(intent);
                        }

                        @Override
                        public void onNegative() {
                            locationDialog.dismiss();
                            if (locationResultListener != null) {
                                locationResultListener.onFailed();
                            }
                        }
                    });
                }
            });
        }

        // The launch runs on the calling thread at once, while the tip is posted to the UI thread.
        // locationPermLauncher must already be registered through registerPermissionLaunchers;
        // after release it is null, and this call throws NullPointerException.
        @Override
        public void onPermissionNeeded(String[] permissions) {
            // 申请定位权限，并在主线程展示权限说明
            locationPermLauncher.launch(permissions);
            com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(contextRef.get()), Manifest.permission.ACCESS_FINE_LOCATION);
                }
            });
        }

        // Parses the plugin's JSON string into the location model and sends the same payload to up
        // to three receivers: the listener, the continuous callback and the one-shot callback. If
        // parsing yields null, no receiver hears anything, but the plugin stop below is still
        // checked.
        @Override
        public void onLocationResult(String result) {
            BaiduLocationModel model = com.blankj.utilcode.util.GsonUtils.fromJson(result, BaiduLocationModel.class);
            if (model != null) {
                Map<String, Object> payload = new HashMap<>();
                // String.valueOf turns latitude and longitude into text for the page, while speed
                // keeps the model's own type.
                payload.put("latitude", String.valueOf(model.getLatitude()));
                payload.put("longitude", String.valueOf(model.getLongitude()));
                payload.put("detailAddress", model.getAddr());
                payload.put("province", model.getProvince());
                payload.put("cityName", model.getCity());
                payload.put("district", model.getDistrict());
                payload.put("speed", model.getSpeed());

                if (locationResultListener != null) {
                    locationResultListener.onSuccess(payload);
                }
                if (locationCallback != null) {
                    Map<String, Object> response = new HashMap<>();
                    response.put("result", payload);
                    // Uses the same flag pattern as replyResult, true then false then false, so
                    // the page sees an ordinary success.
                    locationCallback.onResult(response, true, false, false);
                }
                // Both callbacks can be set at once when a one-shot and a continuous request have
                // both been made, and then each one gets this fix.
                if (repeatedLocationCallback != null) {
                    Map<String, Object> response = new HashMap<>();
                    response.put("result", payload);
                    response.put("repeatedCallback", "1");
                    repeatedLocationCallback.onResult(response, true, false, false);
                }
            }
            if (continuousLocation && locationUtil != null) {
                PluginManager.getInstance().stopLocation(locationUtil);
            }
        }
    };
    private com.zenderen.androidbridge.BridgeCallback imageCallback;
    private String pendingImageParam;
    private com.zenderen.androidbridge.BridgeCallback cameraCallback;

    // 权限申请启动器
    private ActivityResultLauncher<String[]> locationPermLauncher;
    private ActivityResultLauncher<String[]> storagePermLauncher;
    private ActivityResultLauncher<String[]> cameraPermLauncher;

    /**
     * 获取单例实例
     */
    public static H5NativeBridge getInstance() {
        // Creating the instance runs the plugin lookups for location and scanning in the field
        // initializers, so the first call does that work.
        if (instance == null) {
            instance = new H5NativeBridge();
        }
        return instance;
    }

    /**
     * 注册定位、存储、相机权限的申请回调
     */
    public void registerPermissionLaunchers(Fragment fragment) {
        // AndroidX lets registerForActivityResult run only before the fragment reaches STARTED, so
        // call this early, for example from onCreate. All three handlers close over this instance
        // and read its fields when the result arrives.
        locationPermLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    com.blankj.utilcode.util.SnackbarUtils.dismiss();
                    // Only the first entry that the result map yields is checked, so with several
                    // location permissions requested together, that single entry decides whether
                    // location starts.
                    Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next().getValue()) {
                            // A grant restarts location with the shared handler. A denial shows
                            // the settings dialog, whose buttons also report onFailed to any
                            // stored location listener.
                            if (locationUtil != null) {
                                PluginManager.getInstance().startLocation(locationUtil, locationCallbackHandler);
                            }
                        } else {
                            showPermissionDialog("位置权限");
                        }
                    }
                }
        );
        // On a grant this replays saveBase64Image with the params and callback stored by the call
        // that launched the request, so that call must have stored them first.
        storagePermLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next().getValue()) {
                            saveBase64Image(pendingImageParam, imageCallback, contextRef.get());
                        } else {
                            // The label depends on the SDK level: from Android 11 (R) on it names
                            // photos and videos, and below that it names storage.
                            showPermissionDialog(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R 
                                    ? "照片和视频权限" : "存储权限");
                        }
                    }
                }
        );
        // Unlike the other two launchers, every returned entry must be granted. openCamera then
        // runs again and may ask for the next missing permission, so camera and storage are
        // granted one at a time.
        cameraPermLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    com.blankj.utilcode.util.SnackbarUtils.dismiss();
                    // For example, {CAMERA: true} gives true and reopens the camera, while any
                    // false entry gives false and shows the dialog.
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> item : result.entrySet()) {
                        allGranted &= item.getValue();
                    }
                    if (allGranted) {
                        openCamera(cameraCallback, contextRef.get());
                    } else {
                        showPermissionDialog(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R 
                                ? "相机、照片和视频权限" : "相机、存储权限");
                    }
                }
        );
    }


    /**
     * 展示权限缺失时的提示弹框，帮助用户手动开启权限
     */
    public void showPermissionDialog(String permissionName) {
        // Uses the same width rule as the location dialog; contextRef must be set, because show
        // receives contextRef.get().
        permissionAlertHelper.setWidth(com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 640.0F : 80.0F);
        permissionDialog = permissionAlertHelper.show(contextRef.get());
        permissionAlertHelper.setCancelable(false);
        permissionAlertHelper.setMessage("该功能需要被赋予" + permissionName);
        permissionAlertHelper.setListener(new AlertDialogHelper.AlertDialogListener() {
            @Override
            public void onPositive() {
                permissionDialog.dismiss();
                // Opens this app's details page in the system settings, so the user can grant the
                // permission by hand.
                com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
                // Any stored location listener gets onFailed here, whichever permission the dialog
                // names.
                if (locationResultListener != null) {
                    locationResultListener.onFailed();
                }
            }

            @Override
            public void onNegative() {
                permissionDialog.dismiss();
                if (locationResultListener != null) {
                    locationResultListener.onFailed();
                }
            }
        });
    }

    /**
     * 回传基础结果到 Web 层
     */
    private void replyResult(com.zenderen.androidbridge.BridgeCallback callback, Object result) {
        // The shape shared by most success replies: {"result": value} with flags true, false,
        // false. callback is dereferenced without a null check.
        Map<String, Object> response = new HashMap<>();
        response.put("result", result);
        callback.onResult(response, true, false, false);
    }

    /**
     * 快速返回入参缺失错误
     */
    private void rejectMissingParam(com.zenderen.androidbridge.BridgeCallback callback) {
        // Used for absent parameters and also for several other failures in this class, such as a
        // failed image save, a missing pay plugin, an unparsable brightness or no map app
        // installed. It always sends the same fixed message.
        Map<String, Object> response = new HashMap<>();
        response.put("errMsg", "必传参数不可为空");
        callback.onResult(response, false, true, false);
    }

    /**
     * Failure reply that carries the caller's text under "errMsg"; callback must be non-null.
     */
    private void replyError(com.zenderen.androidbridge.BridgeCallback callback, String errorMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("errMsg", errorMessage);
        callback.onResult(response, false, true, false);
    }

    /**
     * Same as replyError, except that the third flag is raised instead of the second; only the
     * WeChat cancel code -2 uses it.
     */
    private void replyCancelled(com.zenderen.androidbridge.BridgeCallback callback, String errorMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("errMsg", errorMessage);
        callback.onResult(response, false, false, true);
    }

    /**
     * Success reply with result true, for actions that produce no data.
     */
    private void replySuccess(com.zenderen.androidbridge.BridgeCallback callback) {
        Map<String, Object> response = new HashMap<>();
        response.put("result", true);
        callback.onResult(response, true, false, false);
    }

    /**
     * Expects {"landscape": "1"} for landscape; any other non-blank value, for example "0",
     * selects portrait. On success it replies with a null map rather than through replySuccess.
     */
    public void setScreenOrientation(String params, com.zenderen.androidbridge.BridgeCallback callback, Activity activity) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            // A parse that yields null, or a map without the key, fails before the orientation is
            // touched.
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("landscape"))) {
                rejectMissingParam(callback);
                return;
            }
            if ("1".equals(paramsMap.get("landscape"))) {
                // 设置为横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // 设置为竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            callback.onResult(null, true, false, false);
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * 调用生物识别组件校验手势密码
     */
    public void registerBiometric(String colorCorrect,String colorNormal,String colorWrong,String pwd, com.zenderen.androidbridge.BridgeCallback callback) {

        // The plugin is looked up on every call. If it is absent or not a BiometricService, the
        // caller gets the same not-integrated error. Only onResult and cancel answer the callback
        // here, while onSuccess is left empty.
        Object biometric = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
        if (biometric != null) {
            if (biometric instanceof BiometricService) {
                ((BiometricService) biometric).register(colorCorrect,colorNormal,colorWrong,pwd,new BiometricCallback() {

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onResult(boolean success) {
                        if (callback != null) {
                            Map<String, Object> response = new HashMap<>();
                            // Both outcomes of the check go out as a success reply, and the result
                            // string carries the verdict as the literal "suceess" or "error".
                            response.put("result", success ? "suceess" : "error");
                            callback.onResult(response, true, false, false);
                        }
                    }

                    @Override
                    public void cancel() {
                        // A cancel goes out as a failure reply with the text "cancle", not through
                        // replyCancelled.
                        replyError(callback,"cancle");
                    }

                });
            } else {
                replyError(callback, "项目中未集成生物识别组件");
            }
        } else {
            replyError(callback, "项目中未集成生物识别组件");
        }
    }

    /**
     * The color arrives as a string for ColorUtils.string2Int, for example "#FF0000". Every reply
     * path checks callback for null first, so the method also works with no callback.
     */
    public void setStatusBarColor(String params,  com.zenderen.androidbridge.BridgeCallback callback, Activity activity) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("color"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            // A string that cannot be parsed as a color makes string2Int throw before any reply is
            // sent.
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(activity, com.blankj.utilcode.util.ColorUtils.string2Int(paramsMap.get("color")));
            if(callback != null){
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
        
    }
    /**
     * Any non-blank type is accepted and answered with success; only "PORTAL_TODO_REFRESHBADGE"
     * actually posts an event.
     */
    public void postRefreshBadgeEvent(String params,  com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("type"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            // The event carries "num" exactly as given, which can be null, and goes out on the
            // default EventBus to every registered subscriber.
            if("PORTAL_TODO_REFRESHBADGE".equals(paramsMap.get("type"))){
                String num = paramsMap.get("num");
                RefreshWaitDealEvent refreshWaitDealEvent = new RefreshWaitDealEvent();
                refreshWaitDealEvent.setNum(num);
                org.greenrobot.eventbus.EventBus.getDefault().post(refreshWaitDealEvent);
            }
            if(callback != null){
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }

    }

    /**
     * Maps a short type name to a manifest permission, for example "camera" to CAMERA; any
     * unmapped value is requested as a permission name unchanged. The reply is the boolean from
     * PermissionCallback.onResult, and a denial replies false.
     */
    public void requestPermission(String paramsStr, com.zenderen.androidbridge.BridgeCallback callback) {       
        if (!AppHelper.isBlank(paramsStr)) {
            Map<String, String> params = parseParams(paramsStr);
            String permissionType = params.get("permissionType");
            if (!AppHelper.isBlank(permissionType)) {
                // 未匹配的类型按原值作为权限名申请
                String permissionStr = permissionType;
                if ("album".equals(permissionType)) {
                    permissionStr = Manifest.permission.READ_EXTERNAL_STORAGE;
                }else if ("camera".equals(permissionType)) {
                    permissionStr = Manifest.permission.CAMERA;
                }else if ("location".equals(permissionType)) {
                    permissionStr = Manifest.permission.ACCESS_FINE_LOCATION;
                }else if ("contacts".equals(permissionType)) {
                    permissionStr = Manifest.permission.READ_CONTACTS;
                }else if ("calendar".equals(permissionType)) {
                    permissionStr = Manifest.permission.READ_CALENDAR;
                }else if ("audio".equals(permissionType)) {
                    permissionStr = Manifest.permission.RECORD_AUDIO;
                }else if ("fileOperation".equals(permissionType)) {
                    permissionStr = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
                }
                // The request is tied to the current top activity, not to contextRef.
                PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                        .permissions(permissionStr)
                        .callback(new PermissionCallback() {
                            @Override
                            public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                                replyResult(callback,all);
                            }
                            @Override
                            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                                // Runs the interface's default onDenied before replying false, so
                                // whatever default PermissionCallback defines still happens.
                                PermissionCallback.super.onDenied(permissions, never);
                                replyResult(callback,false);
                            }
                        });
            } else {
                rejectMissingParam(callback);
            }
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * Reports whether the WeChat app package is installed, as a boolean result; this method always
     * replies with success.
     */
    public void checkWeChatInstalled(com.zenderen.androidbridge.BridgeCallback callback) {
        Map<String, Object> result = new HashMap<>();
        if (com.blankj.utilcode.util.AppUtils.isAppInstalled("com.tencent.mm")) {
            result.put("result", true);
        } else {
            result.put("result", false);
        }
        callback.onResult(result, true, false, false);
    }

    /**
     * Needs both storage write and record-audio grants. It then stores the callback as
     * recordCallback, creates the recorder if needed, calls its resumeRecording and replies
     * success at once.
     */
    public void resumePlayback(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            recordCallback = callback;
                            if (audioRecorder == null) {
                                initRecorder();
                            }
                            audioRecorder.resumeRecording();
                            replySuccess(callback);
                        } else {
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });
    }

    /**
     * Needs a non-blank "sign". The plugin's outcome is reported twice: to the page through
     * window.payCallBack(true or false) on the UI thread, and to the callback. A missing pay
     * plugin is answered with the missing-parameter error.
     */
    public void payWithSign(String params, com.zenderen.androidbridge.BridgeCallback callback, Activity activity, WebView webView) {
        Object payUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.paymodule.PayUtil");
        if (!AppHelper.isBlank(params)) {
            Map<String, String> payParams = parseParams(params);
            if (payParams == null || AppHelper.isBlank(payParams.get("sign"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            // The plugin is looked up before params are checked, but it is used only after
            // validation passes.
            if (payUtil != null) {
                String sign = payParams.get("sign");
                PluginManager.getInstance().payWithSign(payUtil, activity,sign, new PayCallback() {
                    @Override
                    public void onSuccess(String result) {
                        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The "window.payCallBack &&" guard keeps the script from throwing
                                // on pages that define no such function.
                                webView.loadUrl("javascript:" + "window.payCallBack && payCallBack(" + true + ")");
                            }
                        });
                        if (callback != null) {
                            HashMap<String, Object> response = new HashMap<>(1);
                            response.put("result", true);
                            callback.onResult(response, true, false, false);
                        }
                    }

                    @Override
                    public void onCancel(String result) {
                        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + "window.payCallBack && payCallBack(" + false + ")");
                            }
                        });
                        // A cancel goes out as a failure reply with result false, not through the
                        // cancel flag.
                        if (callback != null) {
                            HashMap<String, Object> response = new HashMap<>(1);
                            response.put("result", false);
                            callback.onResult(response, false, true, false);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }


    /**
     * Plays only with a recorder created by an earlier recording call; without one it replies with
     * a no-recording error rather than create it.
     */
    public void startPlayback(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            if (audioRecorder == null) {
                                replyError(callback, "暂未有录音播放");
                                return;
                            }
                            audioRecorder.resumePlayback();
                            replySuccess(callback);
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    /**
     * Stores the callback before validation, so onPayResult can answer this call later. On the
     * success path this method sends no reply itself; it answers only on failure.
     */
    public void payWithWeChat(String params, com.zenderen.androidbridge.BridgeCallback callback, Activity activity) {
        payCallback = callback;
        if (!AppHelper.isBlank(params)) {
            Map<String, String> payParams = parseParams(params);
            if (payParams == null || AppHelper.isBlank(payParams.get("appId"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            // Only appId is checked, so any other field that is missing reaches the plugin as
            // null.
            Object payUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.paymodule.PayUtil");
            if (payUtil != null) {
                String appId = payParams.get("appId");
                String partnerId = payParams.get("partnerId");
                String prepayId = payParams.get("prepayId");
                String nonceStr = payParams.get("nonceStr");
                String timeStamp = payParams.get("timeStamp");
                String packageValue = payParams.get("packageValue");
                String sign = payParams.get("sign");
                // Arguments go to the plugin as appId, partnerId, prepayId, packageValue,
                // nonceStr, timeStamp, sign; this order differs from the order in which they are
                // read above.
                PluginManager.getInstance().payWithWeChat(payUtil, activity,appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
            } else {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }

    /**
     * 保存图片到系统相册
     */
    public void saveBitmapToAlbum(Bitmap bitmap, ActivityResultLauncher<String[]> storagePermLauncher,
                                  com.zenderen.androidbridge.BridgeCallback callback, com.zenderen.androidbridge.BridgeCallback callback1, Context context) {
        // Treats the existence of the file returned by save2Album as success, with callback
        // getting success and callback1 getting failure. Without write permission it only launches
        // the given launcher, and the reply then comes from that launcher's handler when it
        // replays saveBase64Image.
        if (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // In this library's save2Album, the final true asks for the bitmap to be recycled
            // after saving, so the bitmap must not be used afterwards.
            if (com.blankj.utilcode.util.FileUtils.isFileExists(com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true))) {
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastHelper().show(context, context.getString(com.solvoro.base.project.library.R.string.picture_saved_to_album));
                    }
                });
                if (callback != null) {
                    callback.onResult(null, true, false, false);
                }
            } else {
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ToastHelper().show(context, context.getString(com.solvoro.base.project.library.R.string.picture_saved_to_album_fail));
                    }
                });
                if (callback1 != null) {
                    rejectMissingParam(callback1);
                }
            }
        } else {
            // No reply is sent on this branch. The launcher must be registered, or launch throws
            // NullPointerException.
            storagePermLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Registers and then initializes push with the top activity, and replies success after both
     * calls return; without the push plugin it replies an error and skips both.
     */
    public void initPushService(com.zenderen.androidbridge.BridgeCallback callback1) {
        Object jpushUtils = PluginManager.getInstance().getPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (jpushUtils != null) {
            PluginManager.getInstance().registerPush(jpushUtils, com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            PluginManager.getInstance().initPush(jpushUtils, com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        } else {
            replyError(callback1, "项目中未集成推送组件");
            return;
        }
        replySuccess(callback1);
    }

    /**
     * Removes the push alias through the plugin and replies success as soon as that call returns.
     */
    public void clearPushNotificationAlias(com.zenderen.androidbridge.BridgeCallback callback) {
        Object jpushUtils = PluginManager.getInstance().getPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (jpushUtils != null) {
            PluginManager.getInstance().deleteAlias(jpushUtils, com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            replySuccess(callback);
        } else {
            replyError(callback, "项目中未集成推送组件");
        }
    }

    /**
     * Stores context, callback and raw params before validating them, so the storage permission
     * handler can replay this exact call. "data" must be Base64 of image bytes, decoded with
     * DEFAULT flags; text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public void saveBase64Image(String params, com.zenderen.androidbridge.BridgeCallback callback, Context context) {
        contextRef = new WeakReference<>(context);
        this.imageCallback = callback;
        this.pendingImageParam = params;
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("data"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            // The same callback object is passed as both the success and the failure callback.
            saveBitmapToAlbum(com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(Base64.decode(paramsMap.get("data"), Base64.DEFAULT)), storagePermLauncher, imageCallback, callback, contextRef.get());

        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }

    /**
     * Acts on the current top activity, not on contextRef, and always replies success.
     */
    public void keepScreenOn(com.zenderen.androidbridge.BridgeCallback callback) {
        new ScreenController(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).keepScreenOn();
        replySuccess(callback);
    }

    /**
     * 检查相机与存储权限后打开扫码
     */
    public void openCamera(com.zenderen.androidbridge.BridgeCallback callback, Context context) {
        // Checks CAMERA first and write storage second, asks only for the first one missing and
        // shows a tip for it. The camera launcher's handler calls this method again, so full
        // access can take two rounds. With both granted it starts the plugin scan with the fixed
        // argument 4, and sendResultToWeb later answers the stored cameraCallback.
        contextRef = new WeakReference<>(context);
        cameraCallback = callback;
        if (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            if (com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (scanUtil != null) {
                    PluginManager.getInstance().startScan(scanUtil, com.blankj.utilcode.util.ActivityUtils.getActivityByContext(contextRef.get()), 4);
                }
            } else {
                cameraPermLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(contextRef.get()), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            cameraPermLauncher.launch(new String[]{Manifest.permission.CAMERA});
            PermissionTipHelper.showTip(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(contextRef.get()), Manifest.permission.CAMERA);
        }
    }

    public void closeActivity(Activity activity) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }

    /**
     * Needs "phoneNumber", which is passed to PhoneUtils.sendSms with an empty message body;
     * success is replied right after.
     */
    public void dialPhone(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("phoneNumber"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            com.blankj.utilcode.util.PhoneUtils.sendSms(paramsMap.get("phoneNumber"), "");
            if (callback != null) {
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }

    }

    /**
     * Replaces the weak context reference used by the dialogs, the permission handlers and the
     * upload observer; several other methods also overwrite it.
     */
    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Sends one result string to two places: as an argument to the page function showResult, and
     * to cameraCallback as {"result": result} when one is stored. For example, the text say "hi"
     * reaches the script as "say \"hi\"".
     */
    public void sendResultToWeb(String result, WebView webView) {
        HashMap<String, Object> response = new HashMap<>(1);
        response.put("result", result);
        if (webView != null) {
            // 以转义后的字符串字面量传入，避免扫码内容破坏脚本
            webView.loadUrl("javascript:" + "showResult" + "(" + JSONObject.quote(result) + ")");
        }

        // loadUrl above is not posted to the UI thread, unlike the pay paths, so WebView's rules
        // require the caller to be on that thread already.
        if (cameraCallback != null) {
            cameraCallback.onResult(response, true, false, false);
        }
    }

    public void setEventDispatcher(com.zenderen.androidbridge.JsApiManager dispatcher) {
        this.eventDispatcher = dispatcher;
    }

    /**
     * Maps the auth error code to a reply: 0 returns the code as the result, -2 is a cancel, and
     * -4, -1 and any other value are failure replies with their own messages. The stored callback
     * is not cleared afterwards.
     */
    public void onWxAuthResult(int errorCode, String code) {
        if (wxAuthCallback == null) {
            return;
        }
        switch (errorCode) {
            case 0:
                replyResult(wxAuthCallback,code);
                break;
            case -4:
                replyError(wxAuthCallback,"授权失败");
                break;
            case -2:
                replyCancelled(wxAuthCallback,"授权取消");
                break;
            case -1:
                replyError(wxAuthCallback,"未安装微信,无法使用微信登录");
                break;
            default:
                replyError(wxAuthCallback,"未知错误");
                break;
        }
    }

    /**
     * hide set to true uses GONE, so the bar also gives up its layout space. A view with no
     * rlTitleBar is left unchanged.
     */
    public void setTitleBarVisible(View view, boolean hide) {
        View titleBar = view.findViewById(com.solvoro.base.project.library.R.id.rlTitleBar);
        if (titleBar != null) {
            if (hide) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Only resultCode 0 counts as paid; any other code, for example -2, gives result false as a
     * failure reply. Both the payCallback stored by payWithWeChat and the page's payCallBack
     * function are notified, and each is skipped when null.
     */
    public void onPayResult(int resultCode, WebView webView) {
        HashMap<String, Object> response = new HashMap<>(1);
        if (resultCode == 0) {
            response.put("result", true);
            if (payCallback != null) {
                payCallback.onResult(response, true, false, false);
            }
            if (webView != null) {
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + "window.payCallBack && payCallBack(" + true + ")");
                    }
                });
            }
        } else {
            response.put("result", false);
            if (payCallback != null) {
                payCallback.onResult(response, false, true, false);
            }
            if (webView != null) {
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + "window.payCallBack && payCallBack(" + false + ")");
                    }
                });
            }
        }
    }

    /**
     * Checks the push plugin first, then a non-blank phone that passes RegexUtils.isMobileSimple,
     * which accepts 11 digits starting with 1, so "13800000000" passes and "23800000000" fails.
     * The same number is bound both as the phone and for push, then success is replied.
     */
    public void bindPushPhone(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        Object jpushUtils = PluginManager.getInstance().getPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (jpushUtils != null) {
            if (!AppHelper.isBlank(params)) {
                Map<String, String> paramsMap = parseParams(params);
                String phone = paramsMap.get("phone");
                // A params string that parses to null makes the get above throw, because the map
                // is used without a null check.
                if (AppHelper.isBlank(phone)) {
                    replyError(callback,"手机号不能为空");
                    return;
                } else if (!com.blankj.utilcode.util.RegexUtils.isMobileSimple(phone)) {
                    replyError(callback,"手机号格式有误");
                    return;
                } else {
                    PluginManager.getInstance().bindPhone(jpushUtils, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), phone);
                    PluginManager.getInstance().bindPush(jpushUtils, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), phone);
                    replySuccess(callback);

                }
            } else {
                rejectMissingParam(callback);
            }
        } else {
            replyError(callback, "项目中未集成推送组件");
        }
    }


    /**
     * Releases the location plugin, dismisses both dialogs, empties the memory storage and drops
     * the three launchers. After this, any path that launches a permission request needs
     * registerPermissionLaunchers to run again.
     */
    public void release(Context appContext) {
        if (locationUtil != null) {
            PluginManager.getInstance().release(locationUtil);
        }
        locationAlertHelper.dismiss(locationDialog);
        permissionAlertHelper.dismiss(permissionDialog);
        memoryStorage.clear();
        locationPermLauncher = null;
        storagePermLauncher = null;
        cameraPermLauncher = null;
    }

    /**
     * Acts on the top activity and always replies success.
     */
    public void releaseScreenOn(com.zenderen.androidbridge.BridgeCallback callback) {
        new ScreenController(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).releaseScreenOn();
        replySuccess(callback);
    }

    /**
     * 通过系统 DownloadManager 下载，并在通知栏显示进度
     *
     * @param url
     * @param dir
     * @param fileName
     * @param callback
     */
    public void downloadWithNotification(String url, String dir, String fileName, com.zenderen.androidbridge.BridgeCallback callback) {
        // 获取 DownloadManager 实例
        DownloadManager manager = (DownloadManager) com.blankj.utilcode.util.ActivityUtils.getTopActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // 指定目标下载 URL，并将 Uri 包装到请求对象中
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // A blank dir falls back to the public Download folder, and a blank fileName falls back to
        // the last path segment of the URL; for example, a URL ending in /docs/report.pdf gives
        // report.pdf.
        String dirType = AppHelper.isBlank(dir) ? Environment.DIRECTORY_DOWNLOADS : dir;
        String subPath = AppHelper.isBlank(fileName) ? com.blankj.utilcode.util.FileUtils.getFileName(url) : fileName;
        File externalRoot = Environment.getExternalStorageDirectory();
        File targetDir = new File(externalRoot, dirType);
        // Both paths are resolved canonically and must stay inside external storage and inside the
        // target folder. A name such as "../x" resolves outside them, so the call fails before
        // anything is enqueued.
        if (!isWithinDir(externalRoot, targetDir) || !isWithinDir(targetDir, new File(targetDir, subPath))) {
            replyError(callback, "文件下载失败");
            return;
        }

        // 指定下载文件的存放目录和文件名，未传入时使用 DOWNLOADS 目录和链接中的文件名
        request.setDestinationInExternalPublicDir(dirType, subPath);

        // 设置允许通过移动数据或 Wi-Fi 进行文件下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);

        // 设置下载完成后在通知栏显示提示信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // 启动文件下载，返回一个唯一的 downloadId
        downloadId = manager.enqueue(request);

        // 注册广播接收器以监听下载完成事件
        downloadReceiver = new BroadcastReceiver() {
            // Registered on the top activity for every download-complete broadcast; it unregisters
            // itself only after handling the matching id, and stays registered while other ids
            // arrive.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 获取当前广播对应的下载 ID
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // 如果是我们关注的下载 ID，则检查其下载状态
                if (id == downloadId) {
                    // Reads the downloadId field at broadcast time, so the value matched is the
                    // one from the latest enqueue.
                    checkDownloadStatus(manager, downloadId, callback);

                    // 接收完成后移除广播监听，避免内存泄漏
                    context.unregisterReceiver(this);
                }
            }
        };

        // 动态注册一个 BroadcastReceiver，监听下载完成广播
        com.blankj.utilcode.util.ActivityUtils.getTopActivity().registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * 检查下载状态
     *
     * @param manager    系统下载管理器
     * @param downloadId 下载任务的 ID
     */
    private void checkDownloadStatus(DownloadManager manager, long downloadId, com.zenderen.androidbridge.BridgeCallback callback) {
        // 构造查询条件，按 ID 查找下载任务
        DownloadManager.Query query = new DownloadManager.Query();
        // Looks up this id's row and replies success only for STATUS_SUCCESSFUL; any other status,
        // such as failed or paused, gets a failure reply. When no row is found, no reply is sent.
        query.setFilterById(downloadId);

        // 执行查询，获取下载任务状态
        Cursor cursor = manager.query(query);

        // 移动到第一条记录以获取状态
        if (cursor.moveToFirst()) {
            try {
                // 获取下载状态列索引
                int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);

                // 获取状态码
                int status = cursor.getInt(columnIndex);

                // 判断下载是否成功完成
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // 下载成功
                    replySuccess(callback);
                } else {
                    replyError(callback,"文件下载失败");
                }
            } catch (Exception e) {
                // An exception while the status is read is only logged, and the callback stays
                // unanswered.
                e.printStackTrace();
            }
        }

        // 关闭游标以释放资源
        cursor.close();
    }


    /**
     * Reads brightness as a fraction and scales it by 100 with truncation, so "0.5" becomes 50 and
     * "0.755" becomes 75. A value that is not a number is answered with the missing-parameter
     * error.
     */
    public void setScreenBrightness(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            String brightness = paramsMap.get("brightness");
            if (!AppHelper.isBlank(brightness)) {
                try {
                    // Float.parseFloat accepts forms such as "1e-1", which gives 10 after scaling.
                    float brightnessFloat = Float.parseFloat(brightness);
                    new ScreenController(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).setBrightness((int) (brightnessFloat * 100));
                    replySuccess(callback);
                } catch (Exception e) {
                    rejectMissingParam(callback);
                    e.printStackTrace();
                }
            } else {
                rejectMissingParam(callback);
            }
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * Asks for MANAGE_EXTERNAL_STORAGE first. Without it the call fails with a write-permission
     * error, and params are not even parsed.
     */
    public void startDownload(String params,  com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            if (!AppHelper.isBlank(params)) {
                                Map<String, String> paramsMap = parseParams(params);
                                String url = paramsMap.get("url");
                                String dirName = paramsMap.get("dirName");
                                String fileName = paramsMap.get("fileName");
                                String downLoadType = paramsMap.get("downLoadType");
                                if(!AppHelper.isBlank(url)){
                                    // Only the exact value "nofication" chooses the system
                                    // DownloadManager with a notification; any other value, or
                                    // none, downloads over HTTP into a folder.
                                    if(!AppHelper.isBlank(downLoadType) && "nofication".equals(downLoadType)){
                                        downloadWithNotification(url, dirName, fileName, callback);
                                    }else{
                                        downloadByHttp(url, dirName, fileName, callback);
                                    }
                                }else{
                                    replyError(callback, "下载链接不存在");
                                }

                            }else {
                                rejectMissingParam(callback);
                            }

                        }else{
                            replyError(callback,"文件写入权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"文件写入权限已拒绝");
                    }
                });


    }
    /**
     * Stores listener and callback, initializes the plugin with params and starts location with
     * the shared handler. Without the location plugin nothing starts, and neither the callback nor
     * the listener is ever answered.
     */
    public void startLocationOnce(com.zenderen.androidbridge.BridgeCallback callback, Context context, String
            params, LocationCallback listener) {
        locationResultListener = listener;
        repeatedLocationCallback = callback;
        contextRef = new WeakReference<>(context);
        if (locationUtil != null) {
            PluginManager.getInstance().initLocation(locationUtil, contextRef.get(), params);
            continuousLocation = false;
            PluginManager.getInstance().startLocation(locationUtil, locationCallbackHandler);
        }
    }
    /**
     * Builds the folder under the external storage root, using Download by default, checks that
     * the folder and the file both stay inside that root, creates the folder and downloads with
     * EasyHttp. onNext replies success, onError replies failure, and progress is ignored.
     */
    public void downloadByHttp(String url, String dirName, String fileName, com.zenderen.androidbridge.BridgeCallback callback) {

        String savePath = AppHelper.isBlank(dirName) ? com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/" + Environment.DIRECTORY_DOWNLOADS : com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/" + dirName;
        String saveName = AppHelper.isBlank(fileName) ? com.blankj.utilcode.util.FileUtils.getFileName(url) : fileName;
        File saveDir = new File(savePath);
        // For example, dirName "../etc" resolves above the storage root, so the call replies
        // failure before any folder is created.
        if (!isWithinDir(new File(com.blankj.utilcode.util.PathUtils.getExternalStoragePath() + "/"), saveDir)
                || !isWithinDir(saveDir, new File(savePath, saveName))) {
            replyError(callback, "文件下载失败");
            return;
        }
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(savePath);

        DownloadObserver<String> observer = new DownloadObserver<String>() {
            @Override
            public void onError(ApiException e) {
                replyError(callback,"文件下载失败");
            }

            @Override
            public void onNext(String t) {
                replySuccess(callback);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {

            }
        };

        com.zhouyou.http.EasyHttp.downLoad(url).savePath(savePath).saveName(saveName).execute(observer);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. A target equal
     * to base counts as inside; otherwise it must start with base plus a separator. For example,
     * with base /sdcard, /sdcard/x matches and /sdcard2/x does not. Any IOException counts as
     * outside.
     */
    private boolean isWithinDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Adding the separator only when base lacks one keeps a root base such as "/" from
            // being doubled to "//".
            return targetPath.equals(basePath)
                    || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * After both grants it stores the callback, creates the recorder if needed, applies the
     * optional saveName and maxDuration, starts recording and replies success right away. The
     * uploaded file's URL comes later, through uploadRecordFile.
     */
    public void startRecording(String params,  com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {

                            recordCallback = callback;
                            if (audioRecorder == null) {
                                initRecorder();
                            }
                            if (!AppHelper.isBlank(params)) {
                                Map<String, String> paramsMap = parseParams(params);
                                if (paramsMap != null) {
                                    if (!AppHelper.isBlank(paramsMap.get("saveName"))) {
                                        String saveName = paramsMap.get("saveName");
                                        audioRecorder.setOutputFile(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), saveName);
                                    }
                                    if (!AppHelper.isBlank(paramsMap.get("maxDuration"))) {
                                        try{
                                            // Integer.parseInt rejects decimals such as "30.5".
                                            // That exception is only logged, and recording starts
                                            // without a new limit.
                                            int maxDuration = Integer.parseInt(paramsMap.get("maxDuration"));
                                            audioRecorder.setMaxDuration(maxDuration);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            audioRecorder.startRecording();
                            replySuccess(callback);

                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    /**
     * Reuses one recognizer, created on first use with the top activity. Every reply carries
     * repeatedCallback "1" so the same callback can fire many times: partial results send timeout
     * false with the engine's isFinal, and the final result sends timeout true with isFinal true.
     */
    public void startSpeechRecognition(com.zenderen.androidbridge.BridgeCallback callback) {
        if (speechRecognizer == null) {
            speechRecognizer = new SpeechRecognizerHelper(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        }
        speechRecognizer.startListening(new SpeechRecognizerHelper.SpeechListener() {
            @Override
            public void onPartialResult(String text, boolean isFinal) {
                Map<String, Object> response = new HashMap<>();
                Map<String, Object> result = new HashMap<>();
                result.put("timeout", false);
                result.put("content", text);
                result.put("isFinal", isFinal);
                response.put("result", result);
                response.put("repeatedCallback", "1");
                callback.onResult(response, true, false, false);
            }

            @Override
            public void onFinalResult(String text) {
                Map<String, Object> response = new HashMap<>();
                Map<String, Object> result = new HashMap<>();
                result.put("timeout", true);
                result.put("content", text);
                result.put("isFinal", true);
                response.put("result", result);
                response.put("repeatedCallback", "1");
                callback.onResult(response, true, false, false);
            }

            @Override
            public void onError(String error) {
                Map<String, Object> response = new HashMap<>();

                response.put("errMsg", error);
                response.put("repeatedCallback", "1");
                callback.onResult(response, false, true, false);
            }
        });
    }

    /**
     * Stops the plugin if it exists, and replies with a null map either way.
     */
    public void stopLocation(com.zenderen.androidbridge.BridgeCallback callback) {
        if (locationUtil != null) {
            PluginManager.getInstance().stopLocation(locationUtil);
        }
        if (callback != null) {
            callback.onResult(null, true, false, false);
        }
    }


    /**
     * Puts the map from PermissionUtils.getPermissionStatuses under "result"; this is the local
     * PermissionUtils, not the utility library's class.
     */
    public void getSystemStatus(com.zenderen.androidbridge.BridgeCallback callback) {
        Map<String, Object> innerMap = PermissionUtils.getPermissionStatuses();

        // 构建最外层的 Map
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", innerMap);
        callback.onResult(resultMap, true, false, false);

    }


    /**
     * Stops through stopRecordingAndNotify and, on the granted path, sends no reply of its own;
     * only a denial is answered here.
     */
    public void stopRecording(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            recordCallback = callback;
                            if (audioRecorder == null) {
                                initRecorder();
                            }
                            audioRecorder.stopRecordingAndNotify();
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    /**
     * Sends the same map to the callback and to window.getAppInfoResult on the UI thread.
     * appBuildVersion holds the Android SDK level, and appId and appBundleID both hold the package
     * name.
     */
    public void getAppInfo(com.zenderen.androidbridge.BridgeCallback callback, WebView webView) {
        Map<String, Object> response = new HashMap<>();
        Map<String, Object> result = new HashMap<>();
        result.put("appName", com.blankj.utilcode.util.AppUtils.getAppName());
        result.put("appId", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        result.put("appVersion", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        result.put("appBuildVersion", Build.VERSION.SDK_INT);
        result.put("appBundleID", com.blankj.utilcode.util.AppUtils.getAppPackageName());
        result.put("language", com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage());
        response.put("result", result);
        if (callback != null) {
            callback.onResult(response, true, false, false);
        }
        if (webView != null) {
            com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The map is serialized by Gson and put inside a single-quoted literal, so the
                    // page function receives JSON text that it must parse itself.
                    webView.loadUrl("javascript:" + "window.getAppInfoResult && getAppInfoResult" + "('" + com.blankj.utilcode.util.GsonUtils.toJson(result) + "')");
                }
            });
        }
    }

    /**
     * Replies only when a recognizer exists; if recognition never started, the callback gets
     * nothing.
     */
    public void stopSpeechRecognition(com.zenderen.androidbridge.BridgeCallback callback) {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            replySuccess(callback);
        }
    }

    /**
     * Like startPlayback, this needs a recorder made earlier; without one it replies with the
     * no-recording error.
     */
    public void stopPlayback(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            if (audioRecorder == null) {
                        replyError(callback, "暂未有录音播放");
                        return;
                    }
                    audioRecorder.stopPlayback();
                    replySuccess(callback);
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    public Dialog getPermissionDialog() {
        return permissionDialog;
    }

    /**
     * Unlike getAppInfo, the result is the model serialized to a JSON string, not a map.
     * memoryCurrentSize is free bytes on the data partition, and systemName holds the SDK level.
     */
    public void getDeviceInfo(com.zenderen.androidbridge.BridgeCallback callback, WebView webView) {
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.setDeviceModel(Build.MODEL);
        deviceInfoModel.setDeviceIdentify(com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId());
        deviceInfoModel.setSysVersion(Build.VERSION.RELEASE);
        deviceInfoModel.setSystemName(Build.VERSION.SDK_INT);
        deviceInfoModel.setMachineType(Build.PRODUCT);
        deviceInfoModel.setBrand(Build.BRAND);
        deviceInfoModel.setMemoryCurrentSize(getAvailableStorage());
        deviceInfoModel.setLanguage(com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage());
        DeviceInfoModel.DeviceScreenSizeDTO deviceScreenSizeDTO = new DeviceInfoModel.DeviceScreenSizeDTO();
        deviceScreenSizeDTO.setWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth());
        deviceScreenSizeDTO.setHeight(com.blankj.utilcode.util.ScreenUtils.getScreenHeight());
        deviceInfoModel.setDeviceScreenSize(deviceScreenSizeDTO);
        Map<String, Object> response = new HashMap<>();
        // The callback and the page both receive the same JSON text produced by Gson.
        response.put("result", com.blankj.utilcode.util.GsonUtils.toJson(deviceInfoModel));
        if (callback != null) {
            callback.onResult(response, true, false, false);
        }
        if (webView != null) {
            com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + "window.getDeviceInfoResult && getDeviceInfoResult" + "('" + com.blankj.utilcode.util.GsonUtils.toJson(deviceInfoModel) + "')");
                }
            });
        }
    }

    /**
     * Bytes available to the app on the partition that holds the data directory; for example, 5 GB
     * free gives about 5,000,000,000.
     */
    private long getAvailableStorage() {
        String path = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(path);
        return statFs.getAvailableBytes(); // 单位: 字节
    }

    public Dialog getLocationDialog() {
        return locationDialog;
    }

    /**
     * Sets the update dialog width, 640 in landscape and 100 otherwise, before checking. Only
     * showToast "true" passes true to checkUpdate; any other value, or no params at all, passes
     * false. Success is replied right after the check starts.
     */
    public void checkAppUpdate(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        Object updateUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.updatemodule.UpdateUtil");
        if (updateUtil != null) {
            PluginManager.getInstance().setDialogWidth(updateUtil, com.blankj.utilcode.util.ActivityUtils.getTopActivity(),com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 640.0F : 100.0F);
        } else {
            replyError(callback, "项目中未集成版本更新组件");
            return;
        }


        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            String showToast = paramsMap.get("showToast");
            if (!AppHelper.isBlank(showToast) && "true".equals(showToast)) {
                PluginManager.getInstance().checkUpdate(updateUtil, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), true, "http://static.example:88/app/update/update.xml");
                replySuccess(callback);
            } else {
                PluginManager.getInstance().checkUpdate(updateUtil, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), false, "http://static.example:88/app/update/update.xml");
                replySuccess(callback);
            }
        } else {
            PluginManager.getInstance().checkUpdate(updateUtil, com.blankj.utilcode.util.ActivityUtils.getTopActivity(), false, "http://static.example:88/app/update/update.xml");
            replySuccess(callback);
        }
    }

    /**
     * The same as startLocationOnce, except that the callback goes to locationCallback and
     * continuousLocation is set to true, so responses carry no repeatedCallback marker.
     */
    public void startLocationContinuous(com.zenderen.androidbridge.BridgeCallback callback, Context context, String
            params, LocationCallback listener) {
        locationResultListener = listener;
        locationCallback = callback;
        contextRef = new WeakReference<>(context);
        if (locationUtil != null) {
            PluginManager.getInstance().initLocation(locationUtil, contextRef.get(), params);
            continuousLocation = true;
            PluginManager.getInstance().startLocation(locationUtil, locationCallbackHandler);
        }
    }

    /**
     * "millSeconds" sets the vibration length in milliseconds for VibrateUtils, with a default of
     * 2000. A value that cannot be parsed falls back to 2000.
     */
    public void delayFor(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        long time = 2000;

        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            String timeStr = paramsMap.get("millSeconds");
            if (!AppHelper.isBlank(timeStr)) {
                try {
                    time = Long.parseLong(timeStr);
                } catch (Exception e) {
                    time = 2000;
                    com.blankj.utilcode.util.VibrateUtils.vibrate(time);
                    e.printStackTrace();
                }
            }
        }
        com.blankj.utilcode.util.VibrateUtils.vibrate(time);
        replySuccess(callback);
    }

    /**
     * Divides the controller's brightness by 100 and rounds to two decimals, so 75 becomes 0.75
     * and 7 becomes 0.07.
     */
    public void getScreenBrightness(com.zenderen.androidbridge.BridgeCallback callback) {
        int brightness = new ScreenController(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).getBrightness();
        if (callback != null) {
            Map<String, Object> response = new HashMap<>();
            // "#.00" drops the leading zero, giving ".07", which Float.parseFloat still reads. US
            // symbols keep the decimal point a dot even in locales that use a comma, so the parse
            // back cannot fail.
            DecimalFormat decimalFormat = new DecimalFormat("#.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
            float indexFloat = 0.00f;
            indexFloat = (float) brightness / 100.0f;
            response.put("result", Float.parseFloat(decimalFormat.format(indexFloat)));
            callback.onResult(response, true, false, false);
        }
    }


    /**
     * Wraps the map from buildUserInfo under "result"; callback must be non-null.
     */
    public void getUserInfo(com.zenderen.androidbridge.BridgeCallback callback) {
        HashMap<String, Object> userInfo = buildUserInfo();

        Map<String, Object> response = new HashMap<>(1);
        response.put("result", userInfo);
        callback.onResult(response, true, false, false);
    }

    /**
     * Always returns the same app id string fixed in the code.
     */
    public void getWeChatAppId(com.zenderen.androidbridge.BridgeCallback callback) {
        Map<String, Object> response = new HashMap<>(1);
        response.put("result", "YOUR_WECHAT_APP_ID");
        callback.onResult(response, true, false, false);
    }



    /**
     * Stores the callback for onWxAuthResult and asks the pay plugin for an auth code. If the
     * plugin exists but is not a WeChatAuthService, nothing is requested and no reply is ever
     * sent.
     */
    public void requestWeChatLogin(com.zenderen.androidbridge.BridgeCallback callback) {
        wxAuthCallback = callback;
        Object payUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.paymodule.PayUtil");
        if (payUtil != null) {
            if (payUtil instanceof WeChatAuthService) {
                ((WeChatAuthService) payUtil).getWXAuthCode(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            }
        } else {
            replyError(callback, "项目中未集成微信组件");
        }

    }

    /**
     * Reads every field from the "user_info_car" preferences file, with "" as the default. name
     * prefers realName and falls back to username. Stored keys differ from the output names, for
     * example "orgnaname" becomes organName. accessToken and refreshToken are always empty.
     */
    private HashMap<String, Object> buildUserInfo() {
        String username = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("username", "");
        String realName = com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("realName", "");
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("name", AppHelper.isBlank(realName) ? username : realName);
        userInfo.put("phone", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("phone", ""));
        userInfo.put("token", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("token", ""));
        userInfo.put("jwtToken", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("jwtToken", ""));
        userInfo.put("organName", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("orgnaname", ""));
        userInfo.put("organId", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("organid", ""));
        userInfo.put("authId", com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("auth_id", ""));
        userInfo.put("gatewayRelayServiceConfAuth", AppHelper.parseRandomCodeToMap(com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("gatewayRelayServiceConfAuth", "")));
        userInfo.put("loginBusinessUserDTO", AppHelper.parseRandomCodeToMap(com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("loginBusinessUserDTO", "")));


        TypeToken<List<GwOrganModel>> token = new TypeToken<List<GwOrganModel>>() {
        };
        Type type = token.getType();
        // The stored organ list is parsed by Gson as a List of GwOrganModel. An empty stored
        // string makes Gson return null, so this entry can be null.
        userInfo.put("loginBusinessOrganDTOList", (List) com.blankj.utilcode.util.GsonUtils.fromJson(com.blankj.utilcode.util.SPUtils.getInstance("user_info_car").getString("loginBusinessOrganDTOList", ""), type));
        userInfo.put("accessToken", "");
        userInfo.put("refreshToken", "");
        return userInfo;
    }



    /**
     * After both grants it stores the callback, creates the recorder if needed, pauses and replies
     * success at once.
     */
    public void pauseRecording(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            recordCallback = callback;
                            if (audioRecorder == null) {
                                initRecorder();
                            }
                            audioRecorder.pauseRecording();
                            replySuccess(callback);
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    /**
     * Without a recorder it replies with the no-recording error; otherwise it calls the recorder's
     * pausePlayback and replies success.
     */
    public void resumeRecording(com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            if (audioRecorder == null) {
                        replyError(callback, "暂未有录音播放");
                        return;
                    }
                    audioRecorder.pausePlayback();
                    replySuccess(callback);
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }

    /**
     * Plays the given "url" when it is non-blank, and otherwise the last recording, creating the
     * recorder if needed; success is replied as soon as playback is requested.
     */
    public void playRecordFile(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        PermissionRequester.with(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionCallback() {
                    @Override
                    public void onResult(@androidx.annotation.NonNull List<String> permissions, boolean all) {
                        if (all) {
                            if (audioRecorder == null) {
                                initRecorder();
                            }
                            if (!AppHelper.isBlank(params)) {
                                Map<String, String> paramsMap = parseParams(params);
                                String url = paramsMap.get("url");
                                if (!AppHelper.isBlank(url)) {
                                    audioRecorder.playFile(url);
                                    replySuccess(callback);
                                } else {
                                    audioRecorder.playLastRecording();
                                    replySuccess(callback);
                                }
                            } else {
                                audioRecorder.playLastRecording();
                                replySuccess(callback);
                            }
                        }else{
                            replyError(callback,"相关权限已拒绝");
                        }
                    }
                    @Override
                    public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean never) {
                        PermissionCallback.super.onDenied(permissions, never);
                        replyError(callback,"相关权限已拒绝");
                    }
                });


    }
    /**
     * Connects the recorder's finished and aborted events to uploadRecordFile. A finished
     * recording is reported through the onRecordEnd event, and an aborted one through
     * recordCallback; progress and pause events are ignored.
     */
    private void initRecorder() {
        audioRecorder = new AudioRecorder(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        audioRecorder.setListener(new AudioRecorder.RecordingListener() {
            @Override
            public void onRecordingProgress(long elapsed) {

            }

            @Override
            public void onRecordingFinished(String filePath) {
                // 录音完成后上传文件，并将结果回调给 JS
                uploadRecordFile(filePath, true);
            }

            @Override
            public void onRecordingPaused(long elapsed) {

            }

            @Override
            public void onRecordingAborted(String filePath) {
                uploadRecordFile(filePath, false);
            }
        });
    }
    /**
     * Uploads the file as the multipart field "file" to an upload endpoint under BASEURL, with the
     * shared headers. notifyByEvent chooses the channel: true forwards {"result":{"url":...}} or
     * {"errMsg":...} as "onRecordEnd", and false answers recordCallback.
     */
    private void uploadRecordFile(String filePath, boolean notifyByEvent) {
        List<File> files = new ArrayList<>();
        files.add(new File(filePath));
        com.zhouyou.http.EasyHttp.post("workbench/file/uploadAllFileToServer")
                .baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .params("file", new File(filePath), com.blankj.utilcode.util.FileUtils.getFileName(filePath), new ProgressListener() {
                    @Override
                    public void onProgress(long progressSize, long totalSize, boolean done) {

                    }
                })
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(contextRef.get(),true) {
                    @Override
                    public void onError(ApiException e) {
                        if (notifyByEvent) {
                            if (eventDispatcher != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("errMsg", "录音上传失败");
                                eventDispatcher.forwardToBridge("onRecordEnd", com.blankj.utilcode.util.GsonUtils.toJson(map), null);
                            }
                        }else{
                            replyError(recordCallback,"录音上传失败");
                        }
                        // super.onError runs after the reply, so the base observer's own error
                        // handling still happens.
                        super.onError(e);
                    }
                    @Override
                    public void onSuccess(String t) {
                        try {
                            Map<String,Object> model = AppHelper.parseRandomCodeToMap(t);
                            if(model != null){
                                // Expects "success" to be the string "true" and "data" to be JSON
                                // text holding "url". A success response with a blank url sends no
                                // reply, and any cast or parse problem is only logged by the catch
                                // below.
                                if ("true".equals((String)model.get("success"))) {
                                    Map<String,Object> mapData = AppHelper.parseRandomCodeToMap((String)model.get("data"));
                                    if (mapData != null) {
                                        String urlRecord = (String)mapData.get("url");
                                        if (!AppHelper.isBlank(urlRecord)) {
                                            if (notifyByEvent) {
                                                if (eventDispatcher != null) {
                                                    Map<String, Object> record = new HashMap<>();
                                                    record.put("url", urlRecord);
                                                    Map<String, Object> resultMap = new HashMap<>();
                                                    resultMap.put("result", record);
                                                    com.blankj.utilcode.util.LogUtils.d("record-----1111",com.blankj.utilcode.util.GsonUtils.toJson(resultMap));
                                                    eventDispatcher.forwardToBridge("onRecordEnd", com.blankj.utilcode.util.GsonUtils.toJson(resultMap), null);
                                                }
                                            }else{
                                                if (recordCallback != null) {
                                                    Map<String, Object> record = new HashMap<>();
                                                    record.put("url", urlRecord);
                                                    Map<String, Object> resultMap = new HashMap<>();
                                                    resultMap.put("result", record);
                                                    recordCallback.onResult(resultMap,true,false,false);
                                                }
                                            }

                                        }

                                    }
                                }else{
                                    // A server-side failure sends the server's "message" to
                                    // recordCallback, even on the event-based path.
                                    String message = (String) model.get("message");
                                    replyError(recordCallback,message);
                                }
                            }

                        } catch (Exception e) {
                            com.blankj.utilcode.util.LogUtils.e("record----",e.toString());
                            e.printStackTrace();
                        }


                    }
                }){
                });
    }

    /**
     * Gson reads into a Map of String to String. Numbers and booleans become text, so {"num": 5}
     * gives "5", while a nested object or malformed JSON throws. An empty string yields null,
     * which is why most callers also check the map for null.
     */
    private Map<String, String> parseParams(String params) {
        Map<String, String> paramsMap = com.blankj.utilcode.util.GsonUtils.fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        return paramsMap;
    }

    /**
     * PhoneUtils.dial opens the dialer with the number already filled in, without placing the
     * call; the reply is a null map.
     */
    public void callPhone(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("phoneNumber"))) {
                rejectMissingParam(callback);
                return;
            }
            com.blankj.utilcode.util.PhoneUtils.dial(paramsMap.get("phoneNumber"));
            callback.onResult(null, true, false, false);
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * 从系统定位设置页返回后重新发起定位
     */
    public void resumeLocationIfNeeded() {
        // Call this from the host's resume path. The flag is cleared even when no location plugin
        // exists.
        if (locationSettingsRequested) {
            if (locationUtil != null) {
                PluginManager.getInstance().startLocation(locationUtil, locationCallbackHandler);
            }
            locationSettingsRequested = false;
        }
    }

    /**
     * Opens this app's details page in the system settings and replies success.
     */
    public void exitApp(com.zenderen.androidbridge.BridgeCallback callback) {
        com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
        replySuccess(callback);
    }

    /**
     * register "true" enables biometrics, and any other value, including none, disables them. Only
     * non-blank params are required, and a missing plugin gives the not-integrated error.
     */
    public void setBiometricEnabled(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Object biometric = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
            if (biometric != null) {
                if (biometric instanceof BiometricService) {
                    BiometricService biometricService = (BiometricService) biometric;
                    String register = parseParams(params).get("register");
                    if (!AppHelper.isBlank(register) && "true".equals(register)) {
                        biometricService.enableBiometric();
                    } else {
                        biometricService.disableBiometric();
                    }
                    replySuccess(callback);
                } else {
                    replyError(callback, "项目中未集成生物识别组件");
                }
            } else {
                replyError(callback, "项目中未集成生物识别组件");
            }
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * A successful check replies with the literal "suceess". Cancel, error and failed are all
     * failure replies with different texts, and help messages are ignored.
     */
    public void verifyFingerprint(com.zenderen.androidbridge.BridgeCallback callback) {
        Object biometric = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
        if (biometric != null) {
            if (biometric instanceof BiometricService) {
                ((BiometricService) biometric).authenticate(new FingerprintCallback() {
                    @Override
                    public void onCancel() {
                        replyError(callback, "cancle");
                    }

                    @Override
                    public void onSucceeded(Cipher cipher) {
                        if (callback != null) {
                            Map<String, Object> response = new HashMap<>();
                            response.put("result", "suceess");
                            callback.onResult(response, true, false, false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, CharSequence errorMessage) {
                        // 错误码 7 表示多次失败后已被锁定
                        replyError(callback, errorCode == 7 ? "识别失败,已锁住" : "识别失败");
                    }

                    @Override
                    public void onFailed() {
                        replyError(callback, "error");
                    }

                    @Override
                    public void onHelp(int helpCode, CharSequence helpMessage) {

                    }
                });
            } else {
                replyError(callback, "项目中未集成生物识别组件");
            }
        } else {
            replyError(callback, "项目中未集成生物识别组件");
        }
    }

    /**
     * register "true" goes to gesture registration, which needs no password. Otherwise pwd is
     * required and is passed on to registerBiometric.
     */
    public void handleGesture(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            String register = paramsMap.get("register");
            String colorCorrect = paramsMap.get("colorCorrect");
            String colorNormal = paramsMap.get("colorNormal");
            String colorWrong = paramsMap.get("colorWrong");
            String pwd = paramsMap.get("pwd");
            if (!AppHelper.isBlank(register) && "true".equals(register)) {
                registerGesture(colorCorrect, colorNormal, colorWrong, callback);
            } else {
                if (AppHelper.isBlank(pwd)) {
                    replyError(callback, "请传入密码");
                    return;
                }
                registerBiometric(colorCorrect, colorNormal, colorWrong, pwd, callback);
            }
        } else {
            rejectMissingParam(callback);
        }
    }

    /**
     * Only onSuccess, which returns the plugin's string, and cancel answer the callback; onResult
     * is left empty, the reverse of registerBiometric.
     */
    @JavascriptInterface
    public void registerGesture(String colorCorrect, String colorNormal, String colorWrong, com.zenderen.androidbridge.BridgeCallback callback) {
        Object biometric = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
        if (biometric != null) {
            if (biometric instanceof BiometricService) {
                ((BiometricService) biometric).registerGesture(colorCorrect, colorNormal, colorWrong, new BiometricCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            Map<String, Object> response = new HashMap<>();
                            response.put("result", result);
                            callback.onResult(response, true, false, false);
                        }
                    }

                    @Override
                    public void cancel() {
                        replyError(callback, "cancle");
                    }

                    @Override
                    public void onResult(boolean success) {

                    }
                });
            } else {
                replyError(callback, "项目中未集成生物识别组件");
            }
        } else {
            replyError(callback, "项目中未集成生物识别组件");
        }
    }

    /**
     * type "set", "get" or "clear". position "sandbox" uses the h5_data preferences file, and
     * anything else uses the in-memory map. Unknown types get no reply, and any exception, such as
     * malformed JSON, becomes the missing-parameter error.
     */
    public void handleStorage(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        try {
            if (!AppHelper.isBlank(params)) {
                Map<String, String> paramsMap = parseParams(params);
                if (paramsMap == null || AppHelper.isBlank(paramsMap.get("type"))) {
                    if (callback != null) {
                        rejectMissingParam(callback);
                    }
                    return;
                }
                String type = paramsMap.get("type");
                String key = paramsMap.get("key");
                String position = paramsMap.get("position");
                // set with a null key or value passes that null on to the store.
                if (TextUtils.equals("set", type)) {
                    String value = paramsMap.get("value");
                    if(com.blankj.utilcode.util.StringUtils.equals(position, "sandbox")){
                        com.blankj.utilcode.util.SPUtils
                                .getInstance(H5_STORAGE_NAME)
                                .put(key, value);
                    }else{
                        memoryStorage.put(key, value);
                    }
                    if (callback != null) {
                        callback.onResult(null, true, false, false);
                    }
                }else if (TextUtils.equals("get", type)) {
                    String value = "";
                    if(com.blankj.utilcode.util.StringUtils.equals(position, "sandbox")){
                        value = com.blankj.utilcode.util.SPUtils
                                .getInstance(H5_STORAGE_NAME)
                                .getString(key, "");
                    }else{
                        // A missing key gives null from the memory map, while the sandbox branch
                        // above gives "".
                        value = memoryStorage.get(key);
                    }
                    Map<String, Object> response = new HashMap<>(1);
                    response.put("result", value);
                    callback.onResult(response, true, false, false);
                }else if (TextUtils.equals("clear", type)) {
                    // clear always wipes the preferences file only and leaves the memory map
                    // intact, whatever position is.
                    com.blankj.utilcode.util.SPUtils
                            .getInstance(H5_STORAGE_NAME)
                            .clear();
                    if (callback != null) {
                        callback.onResult(null, true, false, false);
                    }
                }
            } else {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }

    }

    /**
     * Needs "url". A non-empty "enjectLocationJS" loads the url through loadUrlWithParam with a
     * fixed extra parameter; otherwise the url is loaded as it is.
     */
    public void loadPageWithScript(String params,  com.zenderen.androidbridge.BridgeCallback callback) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null || AppHelper.isBlank(paramsMap.get("url"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            String url = paramsMap.get("url");
            String js = paramsMap.get("enjectLocationJS");
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(js)){
                WebNavigator.getInstance().loadUrlWithParam(url, "mzkmloa=1");
            }else{
                WebNavigator.getInstance().loadUrl(url);
            }
            if(callback != null){
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }

    /**
     * Needs latitude, longitude and type, plus at least one of three known map app packages
     * installed; if either check fails, it replies with the missing-parameter error.
     */
    public void openMapNavigation(String params,  com.zenderen.androidbridge.BridgeCallback callback, Context context) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null
                    || AppHelper.isBlank(paramsMap.get("latitude"))
                    || AppHelper.isBlank(paramsMap.get("longitude"))
                    || AppHelper.isBlank(paramsMap.get("type"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            if(!com.blankj.utilcode.util.AppUtils.isAppInstalled("com.baidu.BaiduMap")
                    && !com.blankj.utilcode.util.AppUtils.isAppInstalled("com.autonavi.minimap")
                    && !com.blankj.utilcode.util.AppUtils.isAppInstalled("com.tencent.map")){
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            String latitude = paramsMap.get("latitude");
            String longitude = paramsMap.get("longitude");
            String type = paramsMap.get("type");
            // Coordinates are joined as "lat,lng", for example "30.5,114.3". type must parse as an
            // int, or parseInt throws before any reply.
            MapNavigator.getInstance().navigate(latitude + "," + longitude, Integer.parseInt(type), context);
            if(callback != null){
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }

    /**
     * Replies success once the plugin call has been made, and also when no pay plugin exists, so
     * the reply only means the request was accepted.
     */
    public void payById(String params, com.zenderen.androidbridge.BridgeCallback callback, Activity activity) {
        if (!AppHelper.isBlank(params)) {
            Map<String, String> paramsMap = parseParams(params);
            if (paramsMap == null
                    || AppHelper.isBlank(paramsMap.get("id"))) {
                if (callback != null) {
                    rejectMissingParam(callback);
                }
                return;
            }
            String id = paramsMap.get("id");

            Object payUtil = PluginManager.getInstance().getPlugin("com.solvoro.base.project.paymodule.PayUtil");
            if (payUtil != null) {
                PluginManager.getInstance().payById(payUtil, activity, id);
            }

            if(callback != null){
                callback.onResult(null, true, false, false);
            }
        } else {
            if (callback != null) {
                rejectMissingParam(callback);
            }
        }
    }

    /**
     * Opens the url with ACTION_VIEW in the BROWSABLE category from the top activity. If no app
     * can handle it, startActivity throws ActivityNotFoundException before any reply is sent.
     */
    public void openBrowser(String params, com.zenderen.androidbridge.BridgeCallback callback) {
        if(!AppHelper.isBlank(params)){
            Map<String,String> map = parseParams(params);
            String url = map.get("url");
            if(!AppHelper.isBlank(url)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                com.blankj.utilcode.util.ActivityUtils.getTopActivity().startActivity(intent);
                replySuccess(callback);
            }else{
                rejectMissingParam(callback);
            }
        }else{
            rejectMissingParam(callback);
        }
    }
}
