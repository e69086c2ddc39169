package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.zenderen.androidbridge.NativeApiHandler;
import com.zenderen.androidbridge.ResultCallback2;

/**
 * Routes each call from the web page to the H5NativeBridge singleton. It adds the activity, web
 * view or view when the bridge call needs one. Apart from goBack, replying to resultCallback is
 * left to the bridge method, or does not happen at all.
 */
public class WebBridgeHandler extends NativeApiHandler {

    private Activity activity;
    private WebView webView;
    private View view;

    public WebBridgeHandler(Activity activity, WebView webView, View view) {
        super();
        this.activity = activity;
        this.view = view;
        this.webView = webView;
    }

    @Override
    public void getScreenBrightness(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getScreenBrightness(resultCallback);
    }

    @Override
    public void getUserInfo(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getUserInfo(resultCallback);
    }

    @Override
    public void getWXAppId(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getWXAppId(resultCallback);

    }

    @Override
    public void getWXAuthCode(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getWXAuthCode(resultCallback);

    }

    /**
     * Steps back through the web view's history when it can. When there is no web view or no
     * history, it closes the hosting window instead.
     */
    @Override
    public void goBack(String param, ResultCallback2 resultCallback) {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            H5NativeBridge.getInstance().closeWindow(activity);
        }
        // The callback is null-checked because callers may pass none. This is the only method here
        // that replies directly.
        if (null != resultCallback) {
            resultCallback.onResult(null, true, false, false);
        }
    }

    /**
     * param and resultCallback are ignored, and no result is sent back from here. showTitleBar
     * works the same way with the opposite flag.
     */
    @Override
    public void hideTitleBar(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setTitleBarHidden(view, true);
    }

    @Override
    public void impactFeedback(String param, ResultCallback2 resultCallback) {
        // param and resultCallback are ignored, and no result is sent. The value 100L is the only
        // argument passed.
        com.blankj.utilcode.util.r1.c(100L);
    }

    @Override
    public void keepScreenBrightnessOn(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().keepScreenBrightnessOn(resultCallback);
    }

    @Override
    public void makePhoneCall(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().makePhoneCall(param, resultCallback);

    }

    @Override
    public void openFaceVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openFaceVerify(param, resultCallback);
    }

    @Override
    public void openFingerPrintVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openFingerPrintVerify(resultCallback);
    }

    @Override
    public void openGestureVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openGestureVerify(param, resultCallback);
    }

    @Override
    public void openLink(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openLink(param, resultCallback);
    }

    @Override
    public void openLocation(String param, ResultCallback2 resultCallback) {
        // The activity is passed for calls that need a foreground context to start screens or
        // change window state.
        H5NativeBridge.getInstance().openLocation(param, resultCallback, activity);
    }

    @Override
    public void openPage(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openPage(param, resultCallback, activity);
    }

    @Override
    public void openSystemBrowser(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openSystemBrowser(param, resultCallback);
    }

    @Override
    public void openSystemSetting(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openSystemSetting(resultCallback);
    }

    @Override
    public void operateStorage(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().operateStorage(param, resultCallback);
    }

    @Override
    public void pauseRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().pauseRecord(resultCallback);
    }

    @Override
    public void pauseVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().pauseVoice(resultCallback);
    }

    @Override
    public void playVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().playVoice(param, resultCallback);
    }

    @Override
    public void changeOrientation(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().changeOrientation(param, resultCallback, activity);
    }

    @Override
    public void changeStatusbarColor(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().changeStatusbarColor(param, resultCallback, activity);
    }

    @Override
    public void checkAppVersionUpdate(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().checkAppVersionUpdate(param, resultCallback);
    }

    @Override
    public void checkWXAppInstalled(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().checkWXAppInstalled(resultCallback);

    }

    @Override
    public void chooseAliPay(String param, ResultCallback2 resultCallback) {
        // This is the only bridge call that also receives the web view.
        H5NativeBridge.getInstance().chooseAliPay(param, resultCallback, activity, webView);
    }

    @Override
    public void refreshNative(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().refreshNative(param, resultCallback);
    }

    @Override
    public void requestPermission(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().requestPermission(param, resultCallback);
    }

    @Override
    public void saveToAlbum(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().saveToAlbum(param, resultCallback, activity);
    }

    /**
     * Falls back to the superclass behaviour instead of H5NativeBridge.
     */
    @Override
    public void chooseNativeShare(String param, ResultCallback2 resultCallback) {
        super.chooseNativeShare(param, resultCallback);
    }

    @Override
    public void scanQRCode(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().scanQRCode(resultCallback, activity);
    }

    @Override
    public void sendTextMessage(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().sendTextMessage(param, resultCallback);
    }

    @Override
    public void setPushNotificationAlias(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setPushNotificationAlias(param, resultCallback);
    }

    @Override
    public void setScreenBrightness(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setScreenBrightness(param, resultCallback);
    }

    @Override
    public void chooseWXPay(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().chooseWXPay(param, resultCallback, activity);
    }

    @Override
    public void showTitleBar(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setTitleBarHidden(view, false);
    }

    @Override
    public void clearPushNotificationAlias(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().clearPushNotificationAlias(resultCallback);
    }

    @Override
    public void startLocationUpdate(String param, ResultCallback2 resultCallback) {
        // The coordinate type is fixed here, so any type in param is ignored. getLocation passes
        // the same value.
        H5NativeBridge.getInstance().startLocationUpdate(resultCallback, activity, "bd09ll", null);
    }

    @Override
    public void closeScreenBrightnessOff(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().closeScreenBrightnessOff(resultCallback);
    }

    @Override
    public void startRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startRecord(param, resultCallback);
    }

    @Override
    public void closeWindow(String param, ResultCallback2 resultCallback) {
        // Closes the window without replying to resultCallback.
        H5NativeBridge.getInstance().closeWindow(activity);
    }

    @Override
    public void startSpeechRecognition(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startSpeechRecognition(resultCallback);

    }

    @Override
    public void continueRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().continueRecord(resultCallback);

    }

    @Override
    public void stopLocationUpdate(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopLocationUpdate(resultCallback);
    }

    @Override
    public void stopRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopRecord(resultCallback);
    }

    @Override
    public void stopSpeechRecognition(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopSpeechRecognition(resultCallback);

    }

    @Override
    public void continueVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().continueVoice(resultCallback);
    }

    @Override
    public void getAppAuthorizeSetting(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getAppAuthorizeSetting(resultCallback);
    }

    @Override
    public void stopVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopVoice(resultCallback);

    }

    @Override
    public void getAppInfo(String param, ResultCallback2 resultCallback) {
        // The second argument is always null here, and the same holds for getDeviceInfo.
        H5NativeBridge.getInstance().getAppInfo(resultCallback, null);
    }

    @Override
    public void getDeviceInfo(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getDeviceInfo(resultCallback, null);
    }

    @Override
    public void vibrateDevice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().vibrateDevice(param, resultCallback);

    }

    @Override
    public void getLocation(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getLocation(resultCallback, activity, "bd09ll", null);
    }
}
