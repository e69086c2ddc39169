package com.solvoro.base.project.library.api;

/**
 * The envelope of every reply of the app's server: success ("true" or "false"), message, errCode
 * and data, the payload.
 */
public class CustomApi<T> {

    private boolean success;
    private String message;
    private String errCode;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrCode() {
        return errCode;
    }

    public T getData() {
        return data;
    }
}
