/*
 * Callback reporting device unbind success with a task id, or failure.
 */
package com.solvoro.signature.util.netinterface;

public interface UnBindDeviceStatusInface {
    void unbindDeviceSuccess(boolean isBinded, String signatureTaskId );
    void unbindDeviceFailure( boolean isBinded );
}
