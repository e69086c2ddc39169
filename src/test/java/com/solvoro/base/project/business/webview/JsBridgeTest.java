/*
 * Drives the JS APIs that a page reaches through the MeiluoJSBridge message queue, using the
 * WebPages helpers on the bridge test page. Each test sends a handler name with JSON data and
 * checks the errMsg, errCode and result the page's callback receives. Device services (location,
 * sensor, package manager, dialogs) are faked through Robolectric shadows before the call. Some
 * handlers answer only after a later event, such as a sensor result, a drawn gesture, a WeChat
 * reply or an upload. For those, the test uses call and then reply instead of ask.
 */
package com.solvoro.base.project.business.webview;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.webview.WebPages.ask;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.webview.activity.WebViewActivity;
import com.solvoro.base.project.library.api.RefreshWaitDealEvent;
import com.solvoro.base.project.wxapi.WXEntryActivity;
import com.solvoro.base.project.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import cn.jpush.android.api.JPushInterface;
import com.solvoro.base.project.library.application.AppStartTaskBaiduLocation;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.H5WebBridge;

/** The JS APIs a page calls through MeiluoJSBridge, answered through its callback. */
@RunWith(AppRunner.class)
public class JsBridgeTest {
    /**
     * Both fields are set fresh by setUp for each test, so no bridge state is shared between
     * tests.
     */
    private WebViewActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // The session must exist before the page opens, because getUserInfo and the URL tokens
        // read it.
        WebPages.login();
        activity = WebPages.open(SERVER.baseUrl() + "h5/bridge/");
        webView = WebPages.webView(activity);
    }

    @Test
    public void appUserAndDeviceInfoAndStorage() throws Exception {
        // A successful API answers errMsg as name:ok and errCode "0"; the failure cases below
        // answer errCode "1".
        JSONObject app = ask(webView, "getAppInfo", "{}");
        assertEquals("getAppInfo:ok", app.getString("errMsg"));
        assertEquals("0", app.getString("errCode"));
        assertEquals("com.solvoro.base.project", app.getJSONObject("result").getString("appId"));

        JSONObject user = ask(webView, "getUserInfo", "{}").getJSONObject("result");
        assertEquals(SERVER.userValue(WebPages.TOKEN, "phone"), user.getString("phone"));
        assertEquals(WebPages.TOKEN, user.getString("jwtToken"));
        assertEquals("示例单位", user.getString("organName"));

        // Storage in the sandbox position goes set, get, clear, get; after clear, get answers an
        // empty string rather than a missing result.
        assertEquals("operateStorage:ok", ask(webView, "operateStorage",
                "{\"type\":\"set\",\"key\":\"k\",\"value\":\"v1\",\"position\":\"sandbox\"}").getString("errMsg"));
        assertEquals("v1", ask(webView, "operateStorage",
                "{\"type\":\"get\",\"key\":\"k\",\"position\":\"sandbox\"}").getString("result"));
        ask(webView, "operateStorage", "{\"type\":\"clear\",\"key\":\"k\",\"position\":\"sandbox\"}");
        assertEquals("", ask(webView, "operateStorage",
                "{\"type\":\"get\",\"key\":\"k\",\"position\":\"sandbox\"}").getString("result"));
    }

    @Test
    public void mapNavigationNeedsAMapAppAndCoordinates() throws Exception {
        // Coordinates are given here, yet the answer is still the required-parameter error, so
        // this path fails without a map app on the device.
        JSONObject reply = ask(webView, "openLocation", "{\"latitude\":\"30.5\",\"longitude\":\"114.3\",\"type\":\"0\"}");
        assertEquals("1", reply.getString("errCode"));
        assertEquals("必传参数不可为空", reply.getString("errMsg"));
    }

    /** The host's geocoding service, which names the place of a fix. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * getFromLocation is replaced for this test's Geocoder, so every fix gets one address
         * whose locality becomes cityName in the reply.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("武汉市");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void aPageGetsTheLocationOfTheDevice() throws Exception {
        // Sets the stored agreement flag to 1 before the location start task runs, as the app's
        // own flow would have done.
        SPUtils.getInstance("agreement").put("agreement", 1);
        // Runs the app's location start task by hand, since the test application does not go
        // through its startup tasks.
        AppStartTaskBaiduLocation.getInstance(RuntimeEnvironment.getApplication()).run();
        // Grants fine location and seeds a last-known GPS fix of 30.5, 114.3, which getLocation
        // reports back as strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        JSONObject result = ask(webView, "getLocation", "{}").getJSONObject("result");
        assertEquals("30.5", result.getString("latitude"));
        assertEquals("114.3", result.getString("longitude"));
        assertEquals("武汉市", result.getString("cityName"));

        // continuous: a fresh fix every scan span (2 s) until the page stops it
        assertEquals("1", ask(webView, "startLocationUpdate", "{}").getString("repeatedCallback"));
        // repeatedCallback "1" means later fixes reuse the same callbackId, which is why they are
        // read with reply rather than ask.
        ShadowLocationManager device = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        fix.setLatitude(30.61);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Advancing the looper by 2.5 s passes one 2 s scan span, so exactly one new fix (30.61)
        // reaches the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("30.61", WebPages.reply(webView).getJSONObject("result").getString("latitude"));
        // The stop request takes a new callbackId; from here on, reply only accepts messages
        // answering it.
        assertEquals("stopLocationUpdate:ok", ask(webView, "stopLocationUpdate", "{}").getString("errMsg"));
        fix.setLatitude(30.62);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After another 2.5 s with a new fix of 30.62, the last message is still the stop reply,
        // so no update was sent after stopping.
        assertEquals("stopLocationUpdate:ok", WebPages.reply(webView).getString("errMsg"));
    }

    @Test
    public void weChatWithoutWeChatInstalled() throws Exception {
        // The app id comes from the app's configuration, and it is answered even though WeChat is
        // not installed.
        assertEquals("YOUR_WECHAT_APP_ID", ask(webView, "getWXAppId", "{}").getString("result"));
        assertFalse(ask(webView, "checkWXAppInstalled", "{}").getBoolean("result"));
        // With no WeChat package and only prepayId given, the pay request fails with the
        // required-parameter error and errCode "1".
        JSONObject pay = ask(webView, "chooseWXPay", "{\"prepayId\":\"p1\"}");
        assertEquals("必传参数不可为空", pay.getString("errMsg"));
        assertEquals("1", pay.getString("errCode"));
    }

    @Test
    public void aRecordingIsUploadedAndItsAddressGoesToThePage() throws Exception {
        // Both permissions must be granted, or the recording request would not reach the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The saveName picks the file name under the app's external Music folder, in the
        // AudioRecordings subfolder.
        assertEquals("startRecord:ok", ask(webView, "startRecord", "{\"saveName\":\"memo.amr\"}").getString("errMsg"));
        // the microphone's bytes (Robolectric's MediaRecorder writes none)
        File file = new File(new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC),
                "AudioRecordings"), "memo.amr");
        // Writes known bytes into the recording file, so the upload and the download can be
        // compared byte for byte.
        byte[] audio = "#!AMR\n0123456789".getBytes("UTF-8");
        Files.write(file.toPath(), audio);

        // stopRecord answers only after the upload, which finishes off the main thread, so the
        // reply is polled rather than taken with ask.
        WebPages.call(webView, "stopRecord", "{}");
        // Any exception while reading the last message counts as not done yet, so the wait goes on
        // until the 'url' reply arrives.
        WebPages.runUntil(() -> {
            try {
                JSONObject m = WebPages.lastMessage(webView);
                return m != null && m.getString("responseData").contains("url");
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject reply = new JSONObject(WebPages.lastMessage(webView).getString("responseData"));
        String url = reply.getJSONObject("result").getString("url");
        // The reply's URL points at the test server's download endpoint plus a file id; the
        // assertion message shows the URL if it fails.
        assertTrue(url, url.startsWith(SERVER.baseUrl() + "workbench/file/download?id="));
        // Fetching the URL from the test server must return exactly the bytes that were written
        // before stopRecord.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(audio, in.readAllBytes());
        }
    }

    @Test
    public void brightnessPhoneAndWindow() throws Exception {
        assertEquals("setScreenBrightness:ok", ask(webView, "setScreenBrightness", "{\"brightness\":\"0.4\"}").getString("errMsg"));
        // The brightness is applied through work posted to the main looper, so the window
        // attributes change only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.4, ask(webView, "getScreenBrightness", "{}").getDouble("result"), 0.001);

        assertEquals("makePhoneCall:ok", ask(webView, "makePhoneCall", "{\"phoneNumber\":\"10086\"}").getString("errMsg"));
        // getNextStartedActivity removes the intent it returns, so the browser check below sees
        // the next start and not the dial one.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // Without phoneNumber the call is refused with the required-parameter error, and no dial
        // intent is started.
        assertEquals("必传参数不可为空", ask(webView, "makePhoneCall", "{}").getString("errMsg"));
        assertEquals("openSystemBrowser:ok", ask(webView, "openSystemBrowser", "{\"url\":\"" + SERVER.baseUrl() + "\"}").getString("errMsg"));
        assertEquals(SERVER.baseUrl(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // closeWindow returns nothing to the page, so only the activity finishing is checked.
        WebPages.call(webView, "closeWindow", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintIsAnsweredFromTheSensor() throws Exception {
        // Sets the fake sensor to report hardware and one enrolled fingerprint before the request,
        // so a sensor prompt is started.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // The reply waits for the sensor, so the request goes out with call and success is
        // signalled afterwards.
        WebPages.call(webView, "openFingerPrintVerify", "{}");
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("suceess", WebPages.reply(webView).getString("result"));

        assertEquals("openFaceVerify:ok", ask(webView, "openFaceVerify", "{\"register\":\"false\"}").getString("errMsg"));
        // With no sensor success signalled, the fingerprint request following the face check is
        // answered with the failure message.
        assertEquals("识别失败", ask(webView, "openFingerPrintVerify", "{}").getString("errMsg"));
        assertEquals("openFaceVerify:ok", ask(webView, "openFaceVerify", "{\"register\":\"true\"}").getString("errMsg"));
        sensor.setDefaultFingerprints(0);
        // With no enrolled fingerprints, the request also ends in the failure message.
        assertEquals("识别失败", ask(webView, "openFingerPrintVerify", "{}").getString("errMsg"));
    }

    @Test
    public void aGestureIsRegisteredThenVerified() throws Exception {
        // Registration takes the same pattern drawn twice; the result is the cell indexes in
        // drawing order, here 0125.
        WebPages.call(webView, "openGestureVerify", "{\"register\":\"true\",\"colorCorrect\":\"#2e7d32\"}");
        draw(0, 1, 2, 5);
        draw(0, 1, 2, 5);
        assertEquals("0125", WebPages.reply(webView).getString("result"));

        // Verification compares the drawn pattern with pwd: a match answers suceess, and a
        // different path (0, 3, 6) answers error.
        WebPages.call(webView, "openGestureVerify", "{\"pwd\":\"0125\"}");
        draw(0, 1, 2, 5);
        assertEquals("suceess", WebPages.reply(webView).getString("result"));
        WebPages.call(webView, "openGestureVerify", "{\"pwd\":\"0125\"}");
        draw(0, 3, 6);
        assertEquals("error", WebPages.reply(webView).getString("result"));
    }

    /** A finger drawn over the pad's cells (0-8, row by row), then lifted. */
    private static void draw(int... cells) {
        // The pad is the first child of the custom content area in the latest dialog opened by
        // openGestureVerify.
        View pad = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // The pad's width is split into three equal cells, and that same size is used for the
        // rows.
        float cell = pad.getWidth() / 3f;
        for (int i = 0; i < cells.length; i++) {
            // Each cell is touched at its centre: cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1,
            // giving (2.5 × cell, 1.5 × cell); the first cell is a DOWN, the rest are MOVEs.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    cell * (cells[i] % 3 + 0.5f), cell * (cells[i] / 3 + 0.5f), 0));
        }
        // The UP ends the stroke (its position is not used for a cell), and idling delivers the
        // pattern to the bridge.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMeetingJoinReachesTheMeetingModuleWithThePagesAccount() {
        ((H5WebBridge) shadowOf(webView).getJavascriptInterface("android")).JoinMeetingByAccount("zhangsan");
        // The join is checked through the log written under the MeetingUtil tag, which must name
        // the account passed in.
        assertTrue(ShadowLog.getLogsForTag("MeetingUtil").stream().anyMatch(log -> log.msg.contains("join as zhangsan")));
    }

    @Test
    public void weChatPayAndLogInRepliesReachThePage() throws Exception {
        // WeChat installed, signed as the SDK checks, so the log-in request goes to it
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // Reads the signature the SDK expects from its private field, then installs a package with
        // that name and signature, so the SDK treats WeChat as present and genuine.
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        // With appId, prepayId and sign all given, the pay request is sent to WeChat, and the page
        // gets its answer only once WeChat replies.
        WebPages.call(webView, "chooseWXPay", "{\"appId\":\"YOUR_WECHAT_APP_ID\",\"prepayId\":\"p1\",\"sign\":\"s1\"}");
        fromWeChat(WXPayEntryActivity.class, new PayResp());
        // A default PayResp is enough for the page to receive a true result.
        assertTrue(WebPages.reply(webView).getBoolean("result"));

        WebPages.call(webView, "getWXAuthCode", "{}");
        SendAuth.Resp auth = new SendAuth.Resp();
        // The auth code in WeChat's reply becomes the page's result unchanged.
        auth.code = "wx-code-1";
        fromWeChat(WXEntryActivity.class, auth);
        assertEquals("wx-code-1", WebPages.reply(webView).getString("result"));
    }

    /** WeChat's answer as it starts the app's entry activity: the response's bundle and its message checksum. */
    private void fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // toBundle copies the response's fields into the extras that the entry activity hands back
        // to the SDK.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extra keys are the ones the SDK reads to accept a message from WeChat: sender
        // package, SDK version, token key and a checksum computed with the SDK's own helper over
        // the version and package.
        Intent intent = new Intent(activity, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, "com.tencent.mm"));
        // The entry activity finishes during create, so the test checks it handled the intent
        // instead of showing a screen.
        assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
        // Idling delivers the forwarded answer to the page before the caller reads reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records the num of the last RefreshWaitDealEvent posted on the bus, for the badge check.
     */
    public static class BadgeListener {
        String num;

        @Subscribe
        public void onEvent(RefreshWaitDealEvent event) {
            num = event.getNum();
        }
    }

    @Test
    public void badgeRefreshAndPushAlias() throws Exception {
        BadgeListener listener = new BadgeListener();
        // Unregistering in finally keeps a failed assertion from leaving the listener on the
        // default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            assertEquals("refreshNative:ok", ask(webView, "refreshNative",
                    "{\"type\":\"PORTAL_TODO_REFRESHBADGE\",\"num\":\"5\"}").getString("errMsg"));
            assertEquals("5", listener.num);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // A 7-digit phone is rejected before any alias is set; the 11-digit one is stored as the
        // push alias.
        assertEquals("手机号格式有误",
                ask(webView, "setPushNotificationAlias", "{\"phone\":\"1380000\"}").getString("errMsg"));
        assertTrue(ask(webView, "setPushNotificationAlias", "{\"phone\":\"13800000001\"}").getBoolean("result"));
        assertEquals("13800000001", JPushInterface.getAlias(activity));
        assertTrue(ask(webView, "clearPushNotificationAlias", "{}").getBoolean("result"));
        // Clearing removes the alias, so reading it back gives null.
        assertNull(JPushInterface.getAlias(activity));
    }

    @Test
    public void theLegacyInterfaceAnswersThroughGlobalFunctions() throws Exception {
        // The legacy object registered under the name android is called directly here, as the
        // page's JavaScript would call it.
        H5WebBridge legacy = (H5WebBridge) shadowOf(webView).getJavascriptInterface("android");
        legacy.appInfo();
        // The legacy answer is loaded as a javascript: URL calling the global getAppInfoResult,
        // which is guarded so pages without that function don't fail.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:window.getAppInfoResult && getAppInfoResult('{"));
        assertTrue(js, js.contains("\"appId\":\"com.solvoro.base.project\""));
        // getNativeInfo returns its JSON directly instead of calling back to the page.
        assertTrue(new JSONObject(legacy.getNativeInfo()).has("appVersion"));

        legacy.setNavigationBar(false);
        assertEquals(View.GONE, activity.findViewById(R.id.rlTitleBar).getVisibility());
        legacy.setNavigationBar(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlTitleBar).getVisibility());
    }

    @Test
    public void unknownAndUnimplementedApisAreAnsweredAsUnsupported() throws Exception {
        // A name that does not exist and a listed name with no implementation (chooseImage) get
        // the same errCode "1" reply.
        JSONObject unknown = ask(webView, "noSuchApi", "{}");
        assertEquals("1", unknown.getString("errCode"));
        assertEquals("当前APP不支持该方法", unknown.getString("errMsg"));
        JSONObject listed = ask(webView, "chooseImage", "{}");
        assertEquals("1", listed.getString("errCode"));
        assertEquals("当前APP不支持该方法", listed.getString("errMsg"));
    }
}
