/*
 * Declares a package-private handleAction taking string data and a ResultCallback2.
 */
package com.zenderen.androidbridge;

public class ActionRegistry {

    /**
     * 处理操作
     */
    void handleAction(String data, ResultCallback2 callback) {

    }
}
