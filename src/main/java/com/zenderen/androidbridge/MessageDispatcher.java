/*
 * Routes messages both ways between native code and the page's JS bridge. Outgoing messages, from
 * send and from replies to page calls, become JSON embedded in a script that dispatch runs on the
 * main thread through BridgeCore. handleQueue routes each queued page message to a waiting
 * callback by responseId or to a registered handler by handlerName. handleReturnMessage resolves a
 * pending callback from a return URL. responseCallbacks holds each callback until its reply
 * arrives and then drops it.
 */
package com.zenderen.androidbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息调度：取出H5消息队列交给已注册的handler，并把结果或原生消息发回H5（MeiluoJSBridge）
 */
public class MessageDispatcher {

    /**
     * Keyed by exact handler name; handleQueue looks handlers up here.
     */
    final Map<String, MessageHandler> messageHandlers = new HashMap<>();
    /**
     * Entries are removed when used, so each reply fires its callback at most once.
     */
    private final Map<String, ResultCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BridgeCore core;
    /**
     * Incremented before use, so the first id's counter part is 1.
     */
    private long uniqueId = 0;

    MessageDispatcher(BridgeCore core) {
        this.core = core;
    }

    /**
     * 原生调H5：handlerName为H5注册的handler，callback不为空时等待H5回传
     */
    void send(String handlerName, String data, ResultCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callback != null) {
                // The id joins the counter, UNDERSCORE and the current time in milliseconds inside
                // CALLBACK_FORMAT.
                String callbackId = String.format(BridgeUrl.CALLBACK_FORMAT, (++uniqueId) + BridgeUrl.UNDERSCORE + System.currentTimeMillis());
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        // Sent even without a callback, in which case no reply is awaited.
        dispatch(message);
    }

    /**
     * H5有待处理的消息：让H5把队列交回来
     */
    void flushMessageQueue(WebView webView) {
        // handleQueue is stored under a key made from the fetch script, so a reply under that key
        // runs it; a new flush replaces any pending fetch callback.
        responseCallbacks.put(BridgeUrl.getJsBridgeMethodName(BridgeUrl.JS_FETCH_QUEUE), this::handleQueue);
        webView.loadUrl(BridgeUrl.JS_FETCH_QUEUE);
    }

    /**
     * izkmlclient://return/{callbackId}/{data}
     */
    void handleReturnMessage(String url) {
        // Removal means a second return for the same id finds nothing and is ignored.
        ResultCallback callback = responseCallbacks.remove(BridgeUrl.getReturnCallbackId(url));
        if (callback != null) {
            callback.onResult(BridgeUrl.getReturnPayload(url));
        }
    }

    private void handleQueue(String queue) {
        JSONArray messages;
        try {
            messages = new JSONArray(queue);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            // optString gives an empty string when the key is absent, so an empty value marks a
            // call from the page, not a reply to send.
            String responseId = message.optString("responseId");
            if (!responseId.isEmpty()) {
                ResultCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    // stringOf turns JSON null into Java null and any other value into its JSON
                    // text, so 5 becomes "5".
                    callback.onResult(stringOf(message.opt("responseData")));
                }
                continue;
            }
            final String callbackId = message.optString("callbackId");
            ResultCallback reply = data -> {
                // Without a callbackId the page expects no answer, so reply does nothing.
                if (callbackId.isEmpty()) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    // Putting a null value removes the key, so null data leaves responseData out.
                    response.put("responseData", data);
                } catch (JSONException ignored) {
                }
                dispatch(response);
            };
            MessageHandler handler = messageHandlers.get(message.optString("handlerName"));
            if (handler == null) {
                Map<String, String> result = new HashMap<>(2);
                // An unknown handler gets an error answer with errCode 1, sent only when the page
                // supplied a callbackId.
                result.put("errMsg", "当前APP不支持该方法");
                result.put("errCode", "1");
                reply.onResult(new JSONObject(result).toString());
            } else {
                // The handler may call reply later from any thread, since dispatch moves the
                // script to the main thread.
                handler.handle(stringOf(message.opt("data")), reply);
            }
        }
    }

    private static String stringOf(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private void dispatch(JSONObject message) {
        // Backslashes are escaped first so the backslashes added next aren't doubled. Quotes, CR,
        // LF, U+2028 and U+2029 follow, since each would break a quoted JavaScript string literal.
        final String script = String.format(BridgeUrl.JS_DISPATCH_FORMAT, message.toString()
                .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
        // evaluateScript always runs on the main thread: at once when already there, otherwise
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            core.evaluateScript(script);
        } else {
            mainHandler.post(() -> core.evaluateScript(script));
        }
    }
}
