package com.solvoro.sm9library.network.retrofit;

import java.io.IOException;

import unnamed.Interceptor;
import unnamed.MediaType;
import unnamed.Request;
import unnamed.Response;
import unnamed.ResponseBody;

/**
 * 为请求添加终端类型请求头，并重新包装响应内容
 */
public class LogInterceptor implements Interceptor {

    private final String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().n()
                .a("terminalType", "ANDROID")
                .b();

        System.nanoTime();

        Response response = chain.proceed(request);

        System.nanoTime();
        MediaType contentType = response.F().contentType();
        String content = response.F().string();

        return response.R0()
                .body(ResponseBody.create(contentType, content))
                .build();
    }
}
