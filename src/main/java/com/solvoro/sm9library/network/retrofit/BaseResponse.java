/*
 * Read-only reply envelope with the payload typed as T; success is a string, so callers compare
 * text, and getMsg and getMessage return the same field.
 */
package com.solvoro.sm9library.network.retrofit;

/**
 * 接口返回外层：success（"true"/"false"）、message、errCode、data
 */
public class BaseResponse<T> {

    private String success;
    private String message;
    private String errCode;
    private T data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 失败提示，即 message
     */
    public String getMsg() {
        return message;
    }

    public String getErrCode() {
        return errCode;
    }

    public T getData() {
        return data;
    }
}
