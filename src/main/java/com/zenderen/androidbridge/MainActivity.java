/*
 * Hosts a WebView that loads a page and exposes this activity to the page's JavaScript. It also
 * wires a JsApiManager whose actions are served by an anonymous NativeApiHandler subclass. That
 * subclass overrides getUserInfo, sendTextMessage, scanQRCode and closeWindow, so every other
 * action keeps the base error reply. The same PageClient instance goes to both the WebView and the
 * manager. onActivityResult hands one picked Uri to filePathCallback and then clears it.
 */
package com.zenderen.androidbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must contain the webView and button ids; otherwise these lookups return null
        // and the calls below throw.
        webView = (WebView) findViewById(R.id.webView);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Registered under two names, so page scripts can reach finishPage as either
        // android.finishPage or scope.finishPage.
        webView.addJavascriptInterface(this,"android");
        webView.addJavascriptInterface(this, "scope");
        webView.loadUrl("http://172.16.15.217:8082/");


        PageClient pageClient = new PageClient();

        webView.setWebViewClient(pageClient);

        JsApiManager manager = new JsApiManager(this, webView, new InterceptorCallback() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return null;
            }
        }, pageClient);

        manager.setActionHandler(new NativeApiHandler() {
            // Builds a canned user record and sends it with the flags true, false, false, unlike
            // the base error, which uses false, true, false.
            @Override
            public void getUserInfo(String arg, ResultCallback2 listener) {
                Map map1 = new HashMap(1);
                map1.put("message", "1111111");
                // toJson runs before this put, so the stored value is the string
                // {"message":"1111111"}, while message is later nested in params as a map.
                map1.put("111", JsonUtil.toJson(map1));

                HashMap params = new HashMap();
                params.put("organName", "示例单位2");
                params.put("phone", "10000000002");
                params.put("name", "管理员一号");
                params.put("organId", "40288f516025d5090160260cf8150000");
                params.put("message", map1);

                Map<String, Object> map2 = new HashMap<>(1);
                // The reply shape is {result: {organName, phone, name, organId, message}}.
                map2.put("result", params);
                listener.onResult(map2, true, false, false);

            }

            @Override
            public void sendTextMessage(String arg, ResultCallback2 listener) {
                sendSms("10000000001");
                // Success is reported right after the intent is fired, even when startSmsIntent
                // only logged that no app could handle it.
                listener.onResult(null, true, false, false);
            }

            // Overridden with an empty body, so this action gets no reply at all rather than the
            // base error.
            @Override
            public void scanQRCode(String arg, ResultCallback2 listener) {
            }

            @Override
            public void closeWindow(String arg, ResultCallback2 listener) {
                // finish() only requests that the activity close, so the listener below still
                // runs.
                MainActivity.this.finish();
                listener.onResult(null, true, false, false);

            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both overrides only call through to BridgeWebViewClient.
     */
    public class PageClient extends BridgeWebViewClient {

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);

        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
        }
    }

    WebView webView;
    private final String TAG = "MainActivity";
    Button button;

    public void sendSms(String phone) {
        startSmsIntent(phone, this);
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a composer addressed to phone. If no app handles it,
     * the exception is logged and nothing else happens.
     */
    public void startSmsIntent(String phone, Activity context) {
        try {
            Intent msg = new Intent();
            msg.setAction(Intent.ACTION_SENDTO);
            msg.setData(Uri.parse("smsto:" + phone));
            context.startActivity(msg);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "sendMessage: ", e);
        }
    }

    /**
     * Callable from page JavaScript through both registered names; it runs on a WebView background
     * thread and only logs msg.
     */
    @JavascriptInterface
    public void finishPage(String msg) {
        Log.i("BridgeWebView", msg);
    }

    ValueCallback<Uri> filePathCallback;

    int requestCode = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (filePathCallback == null)
                return;
            // A cancelled or failed pick, or a result with no data, becomes null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                filePathCallback.onReceiveValue(result);
            } else {
                filePathCallback.onReceiveValue(null);
            }
            // Cleared after delivery, so a later result for the same code is ignored until a new
            // callback is set.
            filePathCallback = null;
        }
    }
}
