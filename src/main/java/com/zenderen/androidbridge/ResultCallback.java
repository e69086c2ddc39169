package com.zenderen.androidbridge;

/**
 * Implemented by the user to get results.
 * 结果回调
 */
public interface ResultCallback {
    void onResult(String data);
}
