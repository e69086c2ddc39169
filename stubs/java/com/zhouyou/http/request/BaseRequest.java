/*
 * Stand-in for RxEasyHttp's BaseRequest (com.zhouyou:rxeasyhttp, not served): what every request
 * has (address, headers, parameters, its own interceptors) and execute(), which sends it with
 * OkHttp on an I/O thread, sends it again after a network failure as EasyHttp's retry rule says,
 * and hands the outcome to the callback on the main thread.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.ApiCallback;
import unnamed.ApiException;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    private final String url;
    private String baseUrl;
    private final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    private final List<Interceptor> interceptors = new ArrayList<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** Put before the url when the url is not a full address. */
    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R param(String key, String value) {
        return params(key, value);
    }

    /** An interceptor for this request only, after the global ones. */
    public R addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return self();
    }

    /**
     * Sends the request; the callback receives the reply body or the failure on the main thread.
     * A reply outside 2xx is a failure.
     */
    public Disposable execute(ApiCallback<?, ?> callback) {
        Observable<String> reply = send()
                .retryWhen(errors -> {
                    AtomicInteger tries = new AtomicInteger();
                    return errors.flatMap(e -> e instanceof IOException && tries.incrementAndGet() <= EasyHttp.getRetryCount()
                            ? Observable.timer(EasyHttp.getRetryDelay(), TimeUnit.MILLISECONDS, Schedulers.io())
                            : Observable.<Long>error(e));
                });
        if (syncRequest) {
            return reply.subscribeWith(callback);
        }
        return reply.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callback);
    }

    /** A synchronous request is sent on the calling thread, which also receives the outcome. */
    public R syncRequest(boolean syncRequest) {
        this.syncRequest = syncRequest;
        return self();
    }

    private boolean syncRequest;

    /** The OkHttp request for the full address, without headers. */
    protected abstract Request.Builder build(HttpUrl url);

    /** The address with the parameters added as query parameters. */
    protected HttpUrl withParams(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    private Observable<String> send() {
        return Observable.create(emitter -> {
            try {
                Call call = client().newCall(request());
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        emitter.tryOnError(new ApiException(response.code(), "服务器错误(" + response.code() + ")"));
                        return;
                    }
                    emitter.onNext(text);
                    emitter.onComplete();
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    private Request request() {
        String address = url;
        if (baseUrl != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            address = baseUrl.endsWith("/") || url.startsWith("/") ? baseUrl + url : baseUrl + "/" + url;
        }
        Request.Builder builder = build(HttpUrl.get(address));
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private OkHttpClient client() {
        OkHttpClient client = EasyHttp.getOkHttpClient();
        if (interceptors.isEmpty()) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
