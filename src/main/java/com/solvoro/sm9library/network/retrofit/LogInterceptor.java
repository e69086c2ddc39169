/*
 * OkHttp interceptor that adds a terminalType header to each outgoing request and returns the
 * response with a rebuilt body.
 */
package com.solvoro.sm9library.network.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 为请求添加终端类型请求头，并重新包装响应内容
 */
public class LogInterceptor implements Interceptor {

    private final String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .addHeader("terminalType", "ANDROID")
                .build();

        System.nanoTime();

        Response response = chain.proceed(request);

        System.nanoTime();
        MediaType contentType = response.body().contentType();
        // string() reads the whole body and consumes the original stream, so a new body with the
        // same content type is attached below for downstream readers.
        String content = response.body().string();

        return response.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build();
    }
}
