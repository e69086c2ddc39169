/*
 * Callback whose map and success, fail and cancel flags JsApiManager turns into JSON replies.
 */
package com.zenderen.androidbridge;

import java.util.Map;

/**
 * js api 回调
 * 参数一：以Map形式传递数据
 * 参数二、参数三、参数四：只能有单一个条件为true
 */
public interface ResultCallback2 extends BridgeCallback {
    public void onResult(Map<String, Object> map, boolean isSuccess, boolean isFail, boolean isCancle);
}
