package com.huawei.hms.hmsscankit;

/**
 * Stand-in for HMS Scan Kit's WriterException (a host service, not served): a code could not be
 * drawn.
 */
public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
