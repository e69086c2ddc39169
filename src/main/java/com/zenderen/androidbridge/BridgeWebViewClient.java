package com.zenderen.androidbridge;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * jsbridge 核心框架初始化以及独立处理网页事件
 */
public class BridgeWebViewClient extends WebViewClient {

    private Context context;
    private InterceptorCallback interceptor;
    private WebView webView = null;
    /**
     * Shared with BridgeCore and null until attach sets it; the izkmlclient branches below
     * dereference it.
     */
    MessageDispatcher messageDispatcher;

    /**
     * Only stores references. A later call replaces the dispatcher and interceptor used from then
     * on.
     */
    public void attach(Context context , WebView webView, MessageDispatcher messageDispatcher, InterceptorCallback interceptor) {
        this.context = context;
        this.webView = webView;
        this.messageDispatcher = messageDispatcher;
        this.interceptor = interceptor;
    }

    /**
     * evaluateJavascript needs API 19; the annotation adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void injectBridgeScript(WebView webView, Context context) {
        String js = ";(function() {\n" +
                "    if (window.MeiluoJSBridge) {\n" +
                "        return;\n" +
                "    }\n" +
                "    var mlIsIOS = !(navigator.userAgent.indexOf('Android') > -1 || navigator.userAgent.indexOf('Adr') > -1);\n" +
                "    var mlMessageHandlers = {};\n" +
                "    var mlResponseCallbacks = {};\n" +
                "    var mlSendMessageQueue = [];\n" +
                "    var mlUniqueId = 1;\n" +
                "    var mlCUSTOM_PROTOCOL_SCHEME = 'izkmlclient';\n" +
                "    var mlQUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__';\n" +
                "    var mlLastCallTime = 0;\n" +
                "    var mlStoId = null;\n" +
                "    var mlStoTime = 20;\n" +
                "    \n" +
                "    function mlRegisterHandler(handlerName, handler) {\n" +
                "        mlMessageHandlers[handlerName] = handler;\n" +
                "    }\n" +
                "    \n" +
                "    function mlCallHandler(handlerName, data, responseCallback) {\n" +
                "        if (arguments.length == 2 && typeof data == 'function') {\n" +
                "            responseCallback = data;\n" +
                "            data = null;\n" +
                "        }\n" +
                "        _mlDoSend({ handlerName:handlerName, data:data }, responseCallback);\n" +
                "    }\n" +
                "    \n" +
                "    function mlCreateIframeLoadURL(url) {\n" +
                "        if(mlIsIOS) { return; }\n" +
                "        var body = document.body || document.getElementsByTagName('body')[0];\n" +
                "        var messageIframe = document.createElement('iframe');\n" +
                "        messageIframe.style.display = 'none';\n" +
                "        messageIframe.src = url;\n" +
                "        body.appendChild(messageIframe);\n" +
                "        setTimeout(function () {\n" +
                "            body.removeChild(messageIframe);\n" +
                "            messageIframe = null;\n" +
                "        }, 10);\n" +
                "    }\n" +
                "    \n" +
                "    // 安卓调用\n" +
                "    function mlFetchQueue() {\n" +
                "        if(mlIsIOS || mlSendMessageQueue.length === 0) { return; }\n" +
                "        if (new Date().getTime() - mlLastCallTime < mlStoTime) {\n" +
                "            if (!mlStoId) {\n" +
                "                mlStoId = setTimeout(mlFetchQueue, mlStoTime);\n" +
                "            }\n" +
                "            return;\n" +
                "        }\n" +
                "        mlLastCallTime = new Date().getTime();\n" +
                "        mlStoId = null;\n" +
                "        var messageQueueString = JSON.stringify(mlSendMessageQueue);\n" +
                "        mlSendMessageQueue = [];\n" +
                "        mlCreateIframeLoadURL(mlCUSTOM_PROTOCOL_SCHEME + '://return/_mlFetchQueue/' + encodeURIComponent(messageQueueString));\n" +
                "    }\n" +
                "    \n" +
                "    function mlHandleMessageFromNative(messageJSON) {\n" +
                "        _mlDispatchMessageFromNative(messageJSON);\n" +
                "    }\n" +
                "    \n" +
                "    // 向native发送消息\n" +
                "    function _mlDoSend(message, responseCallback) {\n" +
                "        if (responseCallback) {\n" +
                "            var callbackId = 'cb_'+(mlUniqueId++)+'_'+new Date().getTime();\n" +
                "            mlResponseCallbacks[callbackId] = responseCallback;\n" +
                "            message['callbackId'] = callbackId;\n" +
                "        }\n" +
                "        mlSendMessageQueue.push(message);\n" +
                "        if(mlIsIOS){\n" +
                "            var messageQueueString = JSON.stringify(mlSendMessageQueue);\n" +
                "            mlSendMessageQueue = [];\n" +
                "            window.webkit.messageHandlers.MLMESSAGEPOSTMAN.postMessage(messageQueueString);\n" +
                "        }else {\n" +
                "            mlCreateIframeLoadURL(mlCUSTOM_PROTOCOL_SCHEME + '://' + mlQUEUE_HAS_MESSAGE);\n" +
                "        }\n" +
                "    }\n" +
                "    \n" +
                "    // native发来消息\n" +
                "    function _mlDispatchMessageFromNative(messageJSON) {\n" +
                "        var message = JSON.parse(messageJSON);\n" +
                "        var messageHandler;\n" +
                "        if (message.responseId) {\n" +
                "            // H5调原生\n" +
                "            var responseCallback = mlResponseCallbacks[message.responseId];\n" +
                "            if (!responseCallback) { return; }\n" +
                "            if (typeof message.responseData === 'string') {\n" +
                "                message.responseData = JSON.parse(message.responseData);\n" +
                "            }\n" +
                "            responseCallback(message.responseData);\n" +
                "            var isDelete = true; // 注意:repeatedCallback必须和errCode、errMsg同层级才生效\n" +
                "            if(message && typeof message.responseData === 'object' && message.responseData.repeatedCallback){\n" +
                "                isDelete = false;\n" +
                "            }\n" +
                "            if (isDelete) {\n" +
                "                delete mlResponseCallbacks[message.responseId];\n" +
                "            }\n" +
                "        } else {\n" +
                "            // 原生调H5\n" +
                "            var responseCallback;\n" +
                "            if (message.callbackId) {\n" +
                "                var callbackResponseId = message.callbackId;\n" +
                "                responseCallback = function(responseData) {\n" +
                "                    _mlDoSend({ responseId:callbackResponseId, responseData:responseData });\n" +
                "                }\n" +
                "            }\n" +
                "            var handler = null;\n" +
                "            if (message.handlerName) {\n" +
                "                handler = mlMessageHandlers[message.handlerName];\n" +
                "            }\n" +
                "            if(handler){\n" +
                "                handler(message.data, responseCallback);\n" +
                "            }else{\n" +
                "                if (typeof console != 'undefined') {\n" +
                "                    console.log(\"handler为空，请先注册handler\",message);\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "    \n" +
                "    window.MeiluoJSBridge = {\n" +
                "        _mlInvokeRegisterHandler: mlRegisterHandler,         // H5调用\n" +
                "        _mlInvokeCallHandler: mlCallHandler,                 // H5调用\n" +
                "        _mlFetchQueue: mlFetchQueue,                        // 安卓端调用\n" +
                "        _mlHandleMessageFromNative: mlHandleMessageFromNative, // native端(安卓+iOS)调用\n" +
                "    };\n" +
                "    window._mljs_jssdk_enable = true;                       // jssdk是否可用\n" +
                "    window._mljs_jssdk_version = 2;                  // jssdk版本\n" +
                "    \n" +
                "    var readyEvent = document.createEvent('Events');\n" +
                "    readyEvent.initEvent('MeiluoJSBridgeReady');\n" +
                "    document.dispatchEvent(readyEvent);\n" +
                "})();";

        // The script's return value is not used.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Runs after every finished load. A new page has a fresh window, so the script installs
        // again there and fires MeiluoJSBridgeReady. On the same page its window.MeiluoJSBridge
        // guard makes a repeat run do nothing.
        injectBridgeScript(webView, context);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When an interceptor is set, its result is returned as is. A null result tells the
        // WebView to load the resource normally.
        if(this.interceptor != null) {
            return this.interceptor.interceptRequest(view, request);
        }

        // The base implementation returns null, so without an interceptor every request loads
        // normally.
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 处理Schema协议
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The undecoded form is kept for the intent branch, so percent-escapes reach Uri.parse
        // unchanged.
        String rawUrl = url;

        try {
            // One decode pass turns the page's encodeURIComponent output back into JSON text.
            // URLDecoder reads '+' as a space, but that output is unaffected because
            // encodeURIComponent writes '+' as %2B. A malformed escape raises
            // IllegalArgumentException, and url then keeps its raw value.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }

        if (url.startsWith("izkmlclient://return/")) {      // js返回的消息队列数据
            // Receives the whole decoded URL, prefix included. Returning true keeps the WebView
            // from loading it.
            messageDispatcher.handleReturnMessage(url);
            return true;
        } else if (url.startsWith("izkmlclient://")) {      // js调JAVA
            // The page has only signalled that messages are queued. The dispatcher is asked to
            // flush with the attached WebView field, not the view argument.
            messageDispatcher.flushMessageQueue(webView);
            return true;
        } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            // Returning false lets the WebView load http, https and ftp URLs itself.
            return false;
        } else {
            // 系统URI、Native页面等 调到Android事件处理
            try {
                // Other schemes go to the system as ACTION_VIEW, started from the view's own
                // context.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(rawUrl);
                intent.setData(uri);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            // Returns true even when no activity matched and the ActivityNotFoundException was
            // swallowed, so the WebView never loads such URLs itself.
            return true;
        }
    }
}
