/*
 * Keeps the status and memo strings from the result map of an Alipay payment; a null map, or a
 * missing key, leaves the value null.
 */
package com.solvoro.base.project.paymodule;

import java.util.Map;

/**
 * Alipay's answer to payV2 (keys resultStatus, result, memo); 9000 means paid.
 */
public class AliPayResultModel {
    private final String resultStatus;
    private final String memo;

    public AliPayResultModel(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
