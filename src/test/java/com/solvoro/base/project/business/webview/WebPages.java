/*
 * Test helpers for the web screen: they seed the stored session, open WebViewActivity as the app
 * does, and play the page's side of the MeiluoJSBridge queue protocol. call feeds a message
 * through the WebViewClient's URL hooks. lastMessage decodes the JavaScript the app evaluated back
 * into JSON. reply checks that the decoded message answers the latest callbackId. ask combines
 * call, a wait and reply.
 */
package com.solvoro.base.project.business.webview;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.business.webview.activity.WebViewActivity;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The logged-in session, the web screen, and the page's side of the JS bridge (MeiluoJSBridge). */
final class WebPages {
    /**
     * The token of the test server's user-1; login stores it, and the server is asked for that
     * user's id, name and phone.
     */
    static final String TOKEN = "token-user-1";
    /**
     * Counts calls for the whole test run and is never reset; each call takes the next id, and
     * reply accepts only the newest.
     */
    private static int callbackId;

    private WebPages() {
    }

    static void login() {
        SPUtils sp = SPUtils.getInstance("user_info_car");
        // Clearing first keeps values left by earlier tests out of this session.
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", TOKEN);
        sp.put("token", TOKEN);
        sp.put("auth_id", SERVER.userValue(TOKEN, "id"));
        sp.put("staffId", SERVER.userValue(TOKEN, "id"));
        sp.put("realName", SERVER.userValue(TOKEN, "realName"));
        sp.put("phone", SERVER.userValue(TOKEN, "phone"));
        sp.put("organid", "org-1");
        sp.put("orgnaname", "示例单位");
    }

    static WebViewActivity open(Intent intent) {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Idling runs the posted page load and bridge setup before the test touches the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The web screen as WebNavigator opens it: extras param (URL) and title. */
    static WebViewActivity open(String url) {
        // Opens the screen the same way WebNavigator does, with an empty title extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("param", url);
        intent.putExtra("title", "");
        return open(intent);
    }

    static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.myWebView);
    }

    /**
     * What the page does for MeiluoJSBridge._mlInvokeCallHandler(name, data, cb): it queues the
     * message and loads izkmlclient://__QUEUE_MESSAGE__; the app asks for the queue, and the page
     * hands it over as izkmlclient://return/_mlFetchQueue/<queue>.
     */
    static void call(WebView webView, String name, String data) throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // This is the page's ping that a message is queued; the app must answer by evaluating the
        // fetch-queue call, as the next line asserts.
        client.shouldOverrideUrlLoading(webView, "izkmlclient://__QUEUE_MESSAGE__");
        assertEquals("javascript:MeiluoJSBridge._mlFetchQueue();", shadowOf(webView).getLastLoadedUrl());
        // The data is inserted raw, so it must already be JSON; the first call in a run gets cb_1,
        // the next cb_2, and so on.
        String queue = "[{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"cb_" + (++callbackId) + "\"}]";
        // The queue is URL-encoded because it travels inside a URL, which the app decodes before
        // dispatching the handler.
        client.shouldOverrideUrlLoading(webView, "izkmlclient://return/_mlFetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // Handlers may post work to the main looper, so idling runs it before the caller looks for
        // an answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the app sent to the page (MeiluoJSBridge._mlHandleMessageFromNative('...')). */
    static JSONObject lastMessage(WebView webView) throws Exception {
        // Only the last evaluated script is seen, so an earlier message that was overwritten
        // cannot be read.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "javascript:MeiluoJSBridge._mlHandleMessageFromNative('";
        // Null means the app has not sent a native message yet, or that its last script was some
        // other call.
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        // Strips the prefix and the trailing "');" so that only the body of the quoted string
        // literal remains.
        String literal = js.substring(prefix.length(), js.length() - "');".length());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            // A backslash escapes the next character: n and r become line breaks, u plus four hex
            // digits becomes that code unit, and any other escaped character, such as a quote or a
            // backslash, is kept as it is.
            if (c == '\\') {
                c = literal.charAt(++i);
                if (c == 'n') {
                    c = '\n';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 'u') {
                    c = (char) Integer.parseInt(literal.substring(i + 1, i + 5), 16);
                    // Skips the four hex digits already used; the loop's own increment then moves
                    // past the last one.
                    i += 4;
                }
            }
            text.append(c);
        }
        return new JSONObject(text.toString());
    }

    /** What the page's callback of the last call receives. */
    static JSONObject reply(WebView webView) throws Exception {
        JSONObject message = lastMessage(webView);
        // Fails if the latest message answers an older callbackId, for example when the reply to
        // this call has not arrived yet.
        assertEquals("cb_" + callbackId, message.getString("responseId"));
        return new JSONObject(message.getString("responseData"));
    }

    /** Calls the API and returns what the page's callback receives. */
    static JSONObject ask(WebView webView, String name, String data) throws Exception {
        call(webView, name, data);
        // Replies may come from other threads, so the looper is run until the latest callbackId is
        // answered. An exception, such as a null message, counts as not done yet.
        runUntil(() -> {
            try {
                return ("cb_" + callbackId).equals(lastMessage(webView).optString("responseId"));
            } catch (Exception e) {
                return false;
            }
        });
        return reply(webView);
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Delegates to the shared Looper2 wait so that all web tests poll the same way.
        com.solvoro.base.project.Looper2.runUntil(done);
    }
}
