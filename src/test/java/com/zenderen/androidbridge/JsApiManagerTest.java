/*
 * Drives JsApiManager the way a page would: it feeds URLs to
 * BridgeWebViewClient.shouldOverrideUrlLoading and reads the JavaScript the WebView evaluated
 * last. setUp wires one WebView, client and manager, with a NativeApiHandler that overrides only
 * getAppInfo. send() queues one message and hands it over. lastMessage() pulls the JSON argument
 * out of the evaluated script, so each test asserts on the reply to its own message.
 */
package com.zenderen.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.solvoro.base.project.AppRunner;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The bridge library on its own: the config gate, the ready event, unknown names. */
@RunWith(AppRunner.class)
public class JsApiManagerTest {
    private WebView webView;
    private BridgeWebViewClient client;
    /**
     * Rebuilt for every test; the first test sets its configured flag directly.
     */
    private JsApiManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        client = new BridgeWebViewClient();
        webView.setWebViewClient(client);
        // The callback passed here returns null for whatever it is given.
        manager = new JsApiManager(activity, webView, (view, request) -> null, client);
        // Only getAppInfo is overridden, and it answers with result app and the flags true, false,
        // false. Every other API, scanQRCode among them, keeps NativeApiHandler's own behaviour.
        manager.setActionHandler(new NativeApiHandler() {
            @Override
            public void getAppInfo(String arg, ResultCallback2 listener) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "app");
                listener.onResult(result, true, false, false);
            }
        });
    }

    /** The page sends one message (handlerName, data, callbackId) and hands its queue over. */
    private JSONObject send(String handlerName) throws Exception {
        // Two URLs in order: first the __QUEUE_MESSAGE__ one, then the _mlFetchQueue return, whose
        // path carries the URL-encoded JSON array.
        client.shouldOverrideUrlLoading(webView, "izkmlclient://__QUEUE_MESSAGE__");
        // callbackId is always cb_1, so a reply's responseId can be checked against it.
        String queue = "[{\"handlerName\":\"" + handlerName + "\",\"data\":{},\"callbackId\":\"cb_1\"}]";
        client.shouldOverrideUrlLoading(webView, "izkmlclient://return/_mlFetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        return lastMessage();
    }

    private JSONObject lastMessage() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply JSON is the text between the first (' and the last ') of the script. \' is
        // unescaped before \\, so the script text ('{"a":"it\'s"}') gives {"a":"it's"}.
        String json = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\");
        return new JSONObject(json);
    }

    @Test
    public void apisAreRefusedUntilConfigIsCalledWhichAnnouncesReady() throws Exception {
        // Set false so the gate is closed no matter what the constructor set.
        manager.configured = false;
        JSONObject refused = new JSONObject(send("getAppInfo").getString("responseData"));
        assertEquals("1", refused.getString("errCode"));
        assertEquals("请先调用config方法进行校验", refused.getString("errMsg"));

        // The reply to config is a message whose handlerName is ready, not a responseData answer.
        assertEquals("ready", send("config").getString("handlerName"));

        JSONObject answered = new JSONObject(send("getAppInfo").getString("responseData"));
        // A further getAppInfo is sent only to read its responseId, which echoes the callbackId
        // cb_1.
        assertEquals("cb_1", send("getAppInfo").getString("responseId"));
        assertEquals("getAppInfo:ok", answered.getString("errMsg"));
        assertEquals("0", answered.getString("errCode"));
        assertEquals("app", answered.getString("result"));
    }

    @Test
    public void namesTheAppDoesNotHandleAreAnsweredAsUnsupported() throws Exception {
        // A name that matches no API at all.
        JSONObject unknown = new JSONObject(send("noSuchApi").getString("responseData"));
        assertEquals("1", unknown.getString("errCode"));
        assertEquals("当前APP不支持该方法", unknown.getString("errMsg"));

        // scanQRCode, which the handler in setUp does not override, gets the same answer as an
        // unknown name.
        JSONObject notImplemented = new JSONObject(send("scanQRCode").getString("responseData"));
        assertEquals("1", notImplemented.getString("errCode"));
        assertEquals("当前APP不支持该方法", notImplemented.getString("errMsg"));
    }
}
