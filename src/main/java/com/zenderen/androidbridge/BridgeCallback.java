/*
 * Single-method interface, so a lambda can receive a native method's outcome and data.
 */
package com.zenderen.androidbridge;

import java.util.Map;

/**
 * 原生方法的结果回调（ResultCallback2 即是一种 BridgeCallback）
 * 参数一：以Map形式传递数据；参数二、三、四：成功、失败、取消，只能有一个为true
 */
public interface BridgeCallback {
    void onResult(Map<String, Object> map, boolean isSuccess, boolean isFail, boolean isCancel);
}
