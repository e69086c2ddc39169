/*
 * Takes a data string together with a ResultCallback for the reply.
 */
package com.zenderen.androidbridge;

public interface MessageHandler {
    void handle(String data, ResultCallback callback);
}
