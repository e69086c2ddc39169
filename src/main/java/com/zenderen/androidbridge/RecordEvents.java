/*
 * Holds public static, non-final event name strings that other code can reassign at runtime.
 */
package com.zenderen.androidbridge;

class RecordEvents
{
    /**
     * "录音结束事件"
     */
    public static String recordEndEvent = "onRecordEnd";

    /**
     * "录音出错事件"
     */
    public static String recordErrorEvent = "onRecordError";

    public static String testEvent = "test";
}
