/*
 * Maps a network Throwable to a user-facing message, checked in order; anything unmatched, null
 * included since instanceof is false for null, gets the unknown-error text.
 */
package com.solvoro.sm9library.network.retrofit;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 网络异常转提示文字
 */
public class RxExceptionUtil {

    public static String exceptionHandler(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请检查您的网络状态";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接异常，请检查您的网络状态";
        } else if (e instanceof HttpException) {
            // Appends the HTTP status, for example 404 for a missing resource.
            return "网络异常，错误码：" + ((HttpException) e).code();
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
