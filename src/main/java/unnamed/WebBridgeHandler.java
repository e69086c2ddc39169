/*
 * Routes the bridge calls that NativeApiHandler defines onto methods of the object returned by
 * H5NativeBridge.getInstance(), one call per handler. Each handler gets the page's param string
 * and a ResultCallback2 and, depending on the target, forwards the param, the callback, and the
 * activity, webView or view held since construction. No handler parses or checks param; it reaches
 * the bridge as given. goBack is the only handler with its own branching and its own reply on the
 * callback, and chooseNativeShare keeps the base class behaviour.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.zenderen.androidbridge.NativeApiHandler;
import com.zenderen.androidbridge.ResultCallback2;

public class WebBridgeHandler extends NativeApiHandler {

    /**
     * The three references are stored once by the constructor and never reassigned in this class;
     * handlers read them at call time.
     */
    private Activity activity;
    private WebView webView;
    private View view;

    /**
     * No null checks are made here; a null activity or view is passed on as is, and goBack alone
     * tests webView for null.
     */
    public WebBridgeHandler(Activity activity, WebView webView, View view) {
        super();
        this.activity = activity;
        this.view = view;
        this.webView = webView;
    }

    /**
     * Like the other getters that follow, param is ignored and only the callback goes to the
     * bridge.
     */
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
        H5NativeBridge.getInstance().getWeChatAppId(resultCallback);

    }

    @Override
    public void getWXAuthCode(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().requestWeChatLogin(resultCallback);

    }

    /**
     * Browser history wins over closing: with history the WebView steps back one page, otherwise
     * the activity is closed. Either way a non-null callback is answered at once with a null
     * payload and the flags true, false, false.
     */
    @Override
    public void goBack(String param, ResultCallback2 resultCallback) {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            H5NativeBridge.getInstance().closeActivity(activity);
        }
        if (null != resultCallback) {
            resultCallback.onResult(null, true, false, false);
        }
    }

    /**
     * hideTitleBar and showTitleBar share setTitleBarVisible with the held view and differ only in
     * the boolean they pass; neither calls the callback.
     */
    @Override
    public void hideTitleBar(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setTitleBarVisible(view, true);
    }

    /**
     * Vibrates for a fixed 100 ms whatever param holds, and never calls the callback.
     */
    @Override
    public void impactFeedback(String param, ResultCallback2 resultCallback) {
        com.blankj.utilcode.util.VibrateUtils.vibrate(100L);
    }

    /**
     * keepScreenBrightnessOn pairs with closeScreenBrightnessOff further down, through
     * keepScreenOn and releaseScreenOn; both send only the callback.
     */
    @Override
    public void keepScreenBrightnessOn(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().keepScreenOn(resultCallback);
    }

    /**
     * From here, handlers that take input hand param on unchanged as the first argument.
     */
    @Override
    public void makePhoneCall(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().callPhone(param, resultCallback);

    }

    @Override
    public void openFaceVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setBiometricEnabled(param, resultCallback);
    }

    @Override
    public void openFingerPrintVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().verifyFingerprint(resultCallback);
    }

    @Override
    public void openGestureVerify(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().handleGesture(param, resultCallback);
    }

    @Override
    public void openLink(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().loadPageWithScript(param, resultCallback);
    }

    /**
     * Like several handlers below, it passes the held activity after param and callback.
     */
    @Override
    public void openLocation(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openMapNavigation(param, resultCallback, activity);
    }

    @Override
    public void openMiniProgram(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().payById(param, resultCallback, activity);
    }

    @Override
    public void openSystemBrowser(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openBrowser(param, resultCallback);
    }

    @Override
    public void openSystemSetting(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().exitApp(resultCallback);
    }

    @Override
    public void operateStorage(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().handleStorage(param, resultCallback);
    }

    /**
     * Of the recording and playback handlers, only startRecord and playVoice forward param; all
     * the others send the callback alone.
     */
    @Override
    public void pauseRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().pauseRecording(resultCallback);
    }

    @Override
    public void pauseVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().resumeRecording(resultCallback);
    }

    @Override
    public void playVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().playRecordFile(param, resultCallback);
    }

    @Override
    public void changeOrientation(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setScreenOrientation(param, resultCallback, activity);
    }

    @Override
    public void changeStatusbarColor(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setStatusBarColor(param, resultCallback, activity);
    }

    @Override
    public void checkAppVersionUpdate(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().checkAppUpdate(param, resultCallback);
    }

    @Override
    public void checkWXAppInstalled(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().checkWeChatInstalled(resultCallback);

    }

    /**
     * The only handler that hands the webView to the bridge, placed after the activity.
     */
    @Override
    public void chooseAliPay(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().payWithSign(param, resultCallback, activity, webView);
    }

    @Override
    public void refreshNative(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().postRefreshBadgeEvent(param, resultCallback);
    }

    @Override
    public void requestPermission(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().requestPermission(param, resultCallback);
    }

    @Override
    public void saveToAlbum(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().saveBase64Image(param, resultCallback, activity);
    }

    /**
     * Overridden only to call the base method, so sharing behaves as NativeApiHandler defines it.
     */
    @Override
    public void chooseNativeShare(String param, ResultCallback2 resultCallback) {
        super.chooseNativeShare(param, resultCallback);
    }

    /**
     * Ignores param and passes the callback before the activity, unlike the param-first order of
     * openLocation.
     */
    @Override
    public void scanQRCode(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().openCamera(resultCallback, activity);
    }

    @Override
    public void sendTextMessage(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().dialPhone(param, resultCallback);
    }

    /**
     * setPushNotificationAlias forwards param, while its counterpart clearPushNotificationAlias
     * sends only the callback.
     */
    @Override
    public void setPushNotificationAlias(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().bindPushPhone(param, resultCallback);
    }

    @Override
    public void setScreenBrightness(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setScreenBrightness(param, resultCallback);
    }

    @Override
    public void chooseWXPay(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().payWithWeChat(param, resultCallback, activity);
    }

    @Override
    public void showTitleBar(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().setTitleBarVisible(view, false);
    }

    @Override
    public void clearPushNotificationAlias(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().clearPushNotificationAlias(resultCallback);
    }

    @Override
    public void saveFile(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startDownload(param, resultCallback);
    }

    /**
     * getLocation passes the same fixed string "bd09ll" and trailing null, so both location entry
     * points send identical extra arguments and differ only in the bridge method called.
     */
    @Override
    public void startLocationUpdate(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startLocationOnce(resultCallback, activity, "bd09ll", null);
    }

    @Override
    public void closeScreenBrightnessOff(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().releaseScreenOn(resultCallback);
    }

    @Override
    public void startRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startRecording(param, resultCallback);
    }

    /**
     * Closes through the bridge with the held activity and, unlike goBack, never replies on the
     * callback.
     */
    @Override
    public void closeWindow(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().closeActivity(activity);
    }

    /**
     * The speech handlers, start and stop, both pass only the callback.
     */
    @Override
    public void startSpeechRecognition(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startSpeechRecognition(resultCallback);

    }

    @Override
    public void continueRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().resumePlayback(resultCallback);

    }

    /**
     * Needs neither activity nor the "bd09ll" string, unlike the two handlers that start location.
     */
    @Override
    public void stopLocationUpdate(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopLocation(resultCallback);
    }

    @Override
    public void stopRecord(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopRecording(resultCallback);
    }

    @Override
    public void stopSpeechRecognition(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopSpeechRecognition(resultCallback);

    }

    @Override
    public void continueVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startPlayback(resultCallback);
    }

    @Override
    public void getAppAuthorizeSetting(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getSystemStatus(resultCallback);
    }

    @Override
    public void stopVoice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().stopPlayback(resultCallback);

    }

    /**
     * getAppInfo and getDeviceInfo both pass null as a second argument after the callback.
     */
    @Override
    public void getAppInfo(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getAppInfo(resultCallback, null);
    }

    @Override
    public void getDeviceInfo(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().getDeviceInfo(resultCallback, null);
    }

    @Override
    public void vibrateDevice(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().delayFor(param, resultCallback);

    }

    /**
     * Same fixed arguments as startLocationUpdate, but sent to startLocationContinuous.
     */
    @Override
    public void getLocation(String param, ResultCallback2 resultCallback) {
        H5NativeBridge.getInstance().startLocationContinuous(resultCallback, activity, "bd09ll", null);
    }
}
