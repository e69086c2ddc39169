/*
 * Callback receiving a HandResult on success, or a throwable and message.
 */
package com.solvoro.signature.util.netinterface;

import com.solvoro.sm9library.bean.HandResult;

public interface HandWritRefreshInterface {
    void success(HandResult data);
    void failure(Throwable t, String errorMsg);
}
