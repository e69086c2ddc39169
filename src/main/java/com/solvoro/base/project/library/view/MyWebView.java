package com.solvoro.base.project.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView for its H5 pages: JavaScript (the pages call the app through the bridges
 * added with addJavascriptInterface, and the app runs scripts in them) and DOM storage are on,
 * and pages are laid out to the view's width.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
