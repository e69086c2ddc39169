/*
 * Lets an implementer supply only interceptRequest; the default shouldInterceptRequest forwards
 * the WebView and request to it unchanged and returns its response.
 */
package com.zenderen.androidbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * InterceptorCallback 的另一种写法：实现 interceptRequest 即可
 */
public interface RequestInterceptor extends InterceptorCallback {
    @Override
    WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request);

    @Override
    default WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return interceptRequest(webView, request);
    }
}
