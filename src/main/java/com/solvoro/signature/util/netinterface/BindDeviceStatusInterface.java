/*
 * Callback reporting a device bind result and the current bind status.
 */
package com.solvoro.signature.util.netinterface;

public interface BindDeviceStatusInterface {
    void bindDeviceStatus(boolean isSuccess, String msg);
    void checkBindStatus(boolean isBinded, String signatureTaskId );
}
