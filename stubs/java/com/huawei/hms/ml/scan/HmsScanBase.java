package com.huawei.hms.ml.scan;

/**
 * Stand-in for HMS Scan Kit's HmsScanBase (a host service, not served): the code type constants.
 */
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
