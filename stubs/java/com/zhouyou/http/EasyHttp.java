/*
 * Stand-in for RxEasyHttp's EasyHttp (com.zhouyou:rxeasyhttp, not served; the shortened sources
 * also call it com.zhouyou.http.b): the global HTTP set-up (one OkHttp client with its
 * interceptors, the retry rule, the debug log) and the factory of requests, which OkHttp sends.
 */
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.GetRequest;
import unnamed.PostRequest;

public final class EasyHttp {

    private static final EasyHttp INSTANCE = new EasyHttp();
    private static Application context;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;
    private int retryCount;
    private int retryDelay;

    private EasyHttp() {
    }

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url, "POST");
    }

    /** A PUT takes a body like a POST, so it is built the same way. */
    /** A file download (savePath/saveName, then execute with a DownloadObserver). */
    public static com.zhouyou.http.request.DownloadRequest downLoad(String url) {
        return new com.zhouyou.http.request.DownloadRequest(url);
    }

    public static PostRequest put(String url) {
        return new PostRequest(url, "PUT");
    }

    /** When isPrintException is set, each request and its outcome are logged under tag. */
    public EasyHttp debug(String tag, boolean isPrintException) {
        if (isPrintException) {
            addInterceptor(chain -> {
                Request request = chain.request();
                Log.d(tag, "--> " + request.method() + " " + request.url());
                try {
                    Response response = chain.proceed(request);
                    Log.d(tag, "<-- " + response.code() + " " + request.url());
                    return response;
                } catch (IOException e) {
                    Log.e(tag, "<-- failed " + request.url(), e);
                    throw e;
                }
            });
        }
        return this;
    }

    /** How often a request that failed on the network is sent again. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** Milliseconds to wait before sending a failed request again. */
    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        synchronized (EasyHttp.class) {
            interceptors.add(interceptor);
            client = null;
        }
        return this;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (INSTANCE.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor interceptor : INSTANCE.interceptors) {
                builder.addInterceptor(interceptor);
            }
            INSTANCE.client = builder.build();
        }
        return INSTANCE.client;
    }

    public static int getRetryCount() {
        return INSTANCE.retryCount;
    }

    public static int getRetryDelay() {
        return INSTANCE.retryDelay;
    }
}
