/*
 * Lets the host decide how the WebView loads resources; interceptRequest only forwards, so
 * implementers supply the one abstract method.
 */
package com.zenderen.androidbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 网页资源请求拦截：返回null时由WebView自行加载
 */
public interface InterceptorCallback {
    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);

    default WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request) {
        return shouldInterceptRequest(webView, request);
    }
}
