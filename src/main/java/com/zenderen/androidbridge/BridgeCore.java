/*
 * Owns the native side of a JavaScript bridge for one WebView. Native handlers are kept by name in
 * the shared MessageDispatcher, and native-to-page messages go out through that dispatcher's send.
 * The constructor hands the same dispatcher to the supplied BridgeWebViewClient, so page messages
 * the client intercepts and messages sent from here meet in one dispatcher. injectScript installs
 * a page-side script that keeps its own handler table, response callbacks and outgoing queue, and
 * signals native code by loading custom-scheme URLs in a hidden iframe. readAsset is a standalone
 * helper that reads a text file from the app's assets.
 */
package com.zenderen.androidbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * jsbridge 核心，负责handler注册与消息发送
 */
public class BridgeCore {

    private Context context;
    private WebView webView = null;
    /**
     * Built in the field initializer, so MessageDispatcher receives this bridge before the
     * constructor sets webView, context and interceptor; its own constructor must not rely on
     * those fields.
     */
    MessageDispatcher dispatcher = new MessageDispatcher(this);
    private InterceptorCallback interceptor;

    /**
     * attach runs last, after the fields are set; a null webViewClient makes this constructor
     * throw NullPointerException.
     */
    public BridgeCore(Context context, WebView webView, InterceptorCallback interceptor, BridgeWebViewClient webViewClient) {
        this.webView = webView;
        this.context = context;
        this.interceptor = interceptor;
        webViewClient.attach(context, webView, dispatcher, interceptor);
    }

    /**
     * The annotation only silences lint; evaluateJavascript exists from API 19, and nothing here
     * checks the version at runtime.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateScript(String javascriptCommand) {
        // A null callback discards the script's result.
        webView.evaluateJavascript(javascriptCommand, null);
    }

    /**
     * 发送不带数据的消息
     * @param handlerName 处理名称
     */
    public void send(String handlerName) {
        // Passes null data and a null callback, so the caller gets no reply from the page.
        dispatchMessage(handlerName, null, null);
    }

    /**
     * 发送带数据的消息
     */
    public void sendWithData(String handlerName, String data) {
        // Passes a null callback, so the page's answer is not routed back to this caller.
        dispatchMessage(handlerName, data, null);
    }

    /**
     * 全局消息调度器
     */
    public void dispatchMessage(String handlerName, String data, ResultCallback callback) {
        // send and sendWithData both funnel into this with a null callback; only direct callers
        // can pass one to receive the page's reply.
        dispatcher.send(handlerName, data, callback);
    }

    /**
     * 查找原生是否可以处理
     * @param handlerName "关键词、key"
     */
    public boolean hasHandler(String handlerName) {
        // True only for names put through registerHandler and not since removed; checkJsApi in
        // JsApiManager uses this to report which names are available.
        if (dispatcher.messageHandlers.containsKey(handlerName)) {
            return true;
        }

        return false;
    }

    /**
     * 读取assets文件内容
     */
    public String readAsset(Context context, String file) {
        // Uses the passed context, not the field. On any IOException it returns the empty string,
        // so a missing asset cannot be told apart from an empty one.
        String s = "";
        try {
            InputStream is = context.getResources().getAssets().open(file);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which the len <= 0
            // test catches.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (true) {
                int len = is.read(buffer);
                if (len <= 0) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            // toString decodes with the platform default charset, which on Android is UTF-8.
            s = bos.toString();
            is.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 用来注册一个handler，可以在handler里接受前端返回的数据
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        // Names must match exactly the handlerName the page sends; a second put under the same
        // name takes the place of the earlier handler.
        dispatcher.messageHandlers.put(handlerName, handler);
    }

    public void unregisterHandler(String handlerName) {
        // After removal hasHandler reports false for this name.
        dispatcher.messageHandlers.remove(handlerName);
    }

    /**
     * Works on its webView parameter, not the field, and does not use the context parameter.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void injectScript(WebView webView, Context context) {
        String js = ";(function() {\n" +
                "\tif (window.MeiluoJSBridge) {\n" +
                "        return\n" +
                "    }\n" +
                "\tvar mlMessageHandlers = {}\n" +
                "\tvar mlResponseCallbacks = {}\n" +
                "    var mlSendMessageQueue = []\n" +
                "\tvar mlUniqueId = 1\n" +
                "    var mlMessagingIframe\n" +
                "    var mlCUSTOM_PROTOCOL_SCHEME = 'izkmlclient'\n" +
                "    var mlQUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__'\n" +
                "    var mlIsIOS = !!navigator.userAgent.match(/\\(i[^;]+;( U;)? CPU.+Mac OS X/)\n" +
                "\n" +
                "\tfunction mlRegisterHandler(handlerName, handler) {\n" +
                "        mlMessageHandlers[handlerName] = handler\n" +
                "\t}\n" +
                "\n" +
                "\tfunction mlCallHandler(handlerName, data, responseCallback) {\n" +
                "        if (arguments.length == 2 && typeof data == 'function') {\n" +
                "            responseCallback = data;\n" +
                "            data = null;\n" +
                "        }\n" +
                "\t\t_mlDoSend({ handlerName:handlerName, data:data }, responseCallback)\n" +
                "\t}\n" +
                "\n" +
                "    function mlCreateQueueReadyIframe() {\n" +
                "        if(mlIsIOS) { return }\n" +
                "        mlMessagingIframe = document.createElement('iframe')\n" +
                "        mlMessagingIframe.style.display = 'none'\n" +
                "        document.documentElement.appendChild(mlMessagingIframe)\n" +
                "    }\n" +
                "\n" +
                "    // 安卓调用\n" +
                "    function mlFetchQueue() {\n" +
                "        if(mlIsIOS) { return }\n" +
                "        var messageQueueString = JSON.stringify(mlSendMessageQueue)\n" +
                "        mlSendMessageQueue = []\n" +
                "        mlMessagingIframe.src = mlCUSTOM_PROTOCOL_SCHEME + '://return/_mlFetchQueue/' + encodeURIComponent(messageQueueString);\n" +
                "    }\n" +
                "\n" +
                "    function mlHandleMessageFromNative(messageJSON) {\n" +
                "        _mlDispatchMessageFromNative(messageJSON)\n" +
                "    }\n" +
                "\n" +
                "\t// 向native发送消息\n" +
                "\tfunction _mlDoSend(message, responseCallback) {\n" +
                "\t\tif (responseCallback) {\n" +
                "\t\t\tvar callbackId = 'cb_'+(mlUniqueId++)+'_'+new Date().getTime()\n" +
                "            mlResponseCallbacks[callbackId] = responseCallback\n" +
                "\t\t\tmessage['callbackId'] = callbackId\n" +
                "\t\t}\n" +
                "        mlSendMessageQueue.push(message)\n" +
                "        if(mlIsIOS){\n" +
                "            var messageQueueString = JSON.stringify(mlSendMessageQueue)\n" +
                "            mlSendMessageQueue = []\n" +
                "            window.webkit && window.webkit.messageHandlers.MLMESSAGEPOSTMAN.postMessage(messageQueueString);\n" +
                "        }else {\n" +
                "            mlMessagingIframe.src = mlCUSTOM_PROTOCOL_SCHEME + '://' + mlQUEUE_HAS_MESSAGE\n" +
                "        }\n" +
                "\t}\n" +
                "\n" +
                "    // native发来消息\n" +
                "\tfunction _mlDispatchMessageFromNative(messageJSON) {\n" +
                "         var message;\n" +
                "         try {\n" +
                "         message = JSON.parse(messageJSON)\n" +
                "         } catch (error) {\n" +
                "         }\n" +
                "        var messageHandler\n" +
                "        if (message.responseId) {\n" +
                "            // H5调原生\n" +
                "            var responseCallback = mlResponseCallbacks[message.responseId]\n" +
                "            if (!responseCallback) { return }\n" +
                "            if (typeof message.responseData === 'string') {\n" +
                "                message.responseData = JSON.parse(message.responseData);\n" +
                "            }\n" +
                "            responseCallback(message.responseData)\n" +
                "            var isDelete = true;\n" +
                "            if(message && typeof message.responseData === 'object' && message.responseData.repeatedCallback){\n" +
                "            isDelete = false;\n" +
                "             }\n" +
                "             if (isDelete) {\n" +
                "             delete mlResponseCallbacks[message.responseId];\n" +
                "            }\n" +
                "        } else {\n" +
                "            // 原生调H5\n" +
                "            var responseCallback\n" +
                "            if (message.callbackId) {\n" +
                "                var callbackResponseId = message.callbackId\n" +
                "                responseCallback = function(responseData) {\n" +
                "                    _mlDoSend({ responseId:callbackResponseId, responseData:responseData })\n" +
                "                }\n" +
                "            }\n" +
                "            var handler = null;\n" +
                "            if (message.handlerName) {\n" +
                "                handler = mlMessageHandlers[message.handlerName]\n" +
                "            }\n" +
                "            if(handler){\n" +
                "                handler(message.data, responseCallback)\n" +
                "            }else{\n" +
                "                if (typeof console != 'undefined') {\n" +
                "                    console.log(\"handler为空，请先注册handler\",message)\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "\twindow.MeiluoJSBridge = {\n" +
                "\t\t_mlInvokeRegisterHandler: mlRegisterHandler,         // H5调用\n" +
                "\t\t_mlInvokeCallHandler: mlCallHandler,                 // H5调用\n" +
                "        _mlFetchQueue: mlFetchQueue,                        // 安卓端调用\n" +
                "\t\t_mlHandleMessageFromNative: mlHandleMessageFromNative // native端(安卓+iOS)调用\n" +
                "\t}\n" +
                "    window._mljs_jssdk_enable = true                        // jssdk可用\n" +
                "    window._mljs_jssdk_version = 2;                  // jssdk版本\n" +
                "    mlCreateQueueReadyIframe()\n" +
                "\tvar readyEvent = document.createEvent('Events')\n" +
                "\treadyEvent.initEvent('MeiluoJSBridgeReady')\n" +
                "    document.dispatchEvent(readyEvent)\n" +
                "})();";

        // The empty ValueCallback ignores the script's return value.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }
}
