/*
 * Sets up the bridge for one WebView and registers its built-in page-callable handlers: config,
 * checkJsApi, and one handler per name in the action_name string array resource. Action calls are
 * forwarded to the NativeApiHandler given through setActionHandler. Their outcome flags become a
 * JSON reply whose errMsg is name:ok, name:fail or name:cancel and whose errCode is "0", "1" or
 * "-1". Every handler except config first passes through rejectIfNotConfigured, which refuses
 * calls while configured is false.
 */
package com.zenderen.androidbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js api 管理器
 */
public class JsApiManager {

    private Context context;
    private NativeApiHandler actionHandler;

    BridgeCore bridge = null;
    /**
     * Reply codes are success 0, fail 1 and cancel -1; the page receives them as strings.
     */
    long successCode = 0;
    long cancelCode = -1;
    long failCode = 1;
    /**
     * Read by rejectIfNotConfigured. This class only ever sets it to true, in the initializer, the
     * constructor and the config handler.
     */
    boolean configured = true;

    public JsApiManager(Context context, WebView webView, InterceptorCallback interceptor, BridgeWebViewClient webViewClient) {
        this.context = context;
        this.configured = true;                 // 默认已配置
        // BridgeCore attaches the given client to the same dispatcher, so the handlers registered
        // below are the ones the page reaches.
        this.bridge = new BridgeCore(context, webView, interceptor, webViewClient);
        // Runs inside the constructor, so action handlers exist before setActionHandler can be
        // called. They read actionHandler at call time, and a call that arrives while it is null
        // gets no reply.
        registerBuiltinHandlers();
    }

    /**
     * 注册内置处理事件
     */
    private void registerBuiltinHandlers() {

        // config
        bridge.registerHandler(JsApiNames.CONFIG_EVENT, new MessageHandler() {
            @Override
            public void handle(String data, ResultCallback callback) {
                Map<String, String> result = new HashMap<>();
                configured = true;
                String errMsg = buildResultMessage(JsApiNames.CONFIG_EVENT, true, false, false);
                long errCode = getErrorCode(true, false, false);
                result.put("errMsg", errMsg);
                result.put("errCode", errCode + "");
                // Answers the page by sending the ready event rather than through callback.
                bridge.send(JsApiNames.READY_EVENT);
            }
        });

        // checkJsApi
        bridge.registerHandler(JsApiNames.CHECK_JS_API, new MessageHandler() {
            @Override
            public void handle(String data, ResultCallback callback) {

                if(rejectIfNotConfigured(callback)) {
                    return;
                }

                // Null or empty data gets the checkJsApi:fail reply. So does data that
                // parseJsonParams maps to null, such as {} or the text null.
                if (TextUtils.isEmpty(data)) {
                    replyCheckJsApiFail(callback);
                    return;
                }

                Map<String, Object> dataMap = parseJsonParams(data);
                if (dataMap == null) {
                    replyCheckJsApiFail(callback);
                    return;
                }
                // parseJsonParams stores every value as a string, so a list arrives as JSON text.
                // Data {"jsApiList":["openLink","x"]} yields the text ["openLink","x"], which the
                // next line parses back into a list.
                String jsApiListJson = (String) dataMap.get("jsApiList");
                List<String> jsApiList = (List<String>) JsonUtil.fromJsonWithToken(jsApiListJson, new TypeToken<List<String>>(){});
                Map<String, Boolean> resultMap = new HashMap<>();
                Map<String, Object> finalResult = new HashMap<>();
                if(jsApiList != null && jsApiList.size() > 0) {
                    for(int i = 0; i < jsApiList.size(); i++) {
                        String jsApiName = jsApiList.get(i);
                        // Each name maps to whether a native handler is registered under it:
                        // checkJsApi gives true, and an unregistered name gives false.
                        resultMap.put(jsApiName, bridge.hasHandler(jsApiName));
                    }
                }

                String errMsg = buildResultMessage(JsApiNames.CHECK_JS_API, true, false, false);
                long errCode = getErrorCode(true, false, false);
                finalResult.put("errMsg", errMsg);
                finalResult.put("errCode", errCode + "");
                finalResult.put("checkResult", resultMap);
                // JSONObject wraps the nested resultMap as an object, giving
                // {"errMsg":"checkJsApi:ok","errCode":"0","checkResult":{...}}.
                callback.onResult(new JSONObject(finalResult).toString());
            }
        });

        // Each array entry becomes a handler name. index is copied into a final local so the
        // anonymous handler reads the right entry when it is called later.
        final String[] actionNames = context.getResources().getStringArray(R.array.action_name);
        if(actionNames != null && actionNames.length > 0) {
            for(int i = 0; i < actionNames.length; i++) {
                final int index = i;
                this.bridge.registerHandler(actionNames[i], new MessageHandler() {
                    @Override
                    public void handle(String data, ResultCallback callback) {
                        if(rejectIfNotConfigured(callback)) {
                            return;
                        }

                        final Map<String, Object> map = new HashMap<>(3);
                        if(actionHandler != null) {
                            final String actionName = actionNames[index];
                            // The map is created once per page call. If this ResultCallback2 fires
                            // more than once, keys from earlier results stay in it.
                            actionHandler.dispatchAction(actionName, data, new ResultCallback2() {
                                @Override
                                public void onResult(Map<String, Object> result, boolean isSuccess, boolean isFail, boolean isCancel) {

                                    String errMsg = buildResultMessage(actionName, isSuccess, isFail, isCancel);
                                    long errCode = getErrorCode(isSuccess, isFail, isCancel);
                                    map.put("errMsg", errMsg);
                                    map.put("errCode", errCode + "");
                                    if(result != null) {
                                        // Result entries are added after errMsg and errCode, so a
                                        // result holding either key overrides the computed value.
                                        // For example, chooseImage with isFail and a null result
                                        // sends {"errMsg":"chooseImage:fail","errCode":"1"}.
                                        map.putAll(result);
                                    }
                                    callback.onResult(JsonUtil.toJson(map));
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Flags are checked in the order success, fail, cancel, and the first true flag wins. With no
     * flag set the code is -999.
     */
    public long getErrorCode(boolean isSuccess, boolean isFail, boolean isCancel) {
        if(isSuccess) {
            return successCode;
        } else if(isFail) {
            return failCode;
        } else if(isCancel) {
            return cancelCode;
        } else {
            return -999;
        }
    }

    /**
     * Uses the same precedence as getErrorCode. With no flag set it returns "", so (false, false,
     * false) pairs errMsg "" with errCode -999.
     */
    public String buildResultMessage(String apiName, boolean isSuccess, boolean isFail, boolean isCancel) {
        if(isSuccess) {
            return apiName + ":ok";
        } else if(isFail) {
            return apiName + ":fail";
        } else if(isCancel) {
            return apiName + ":cancel";
        }
        return "";
    }

    private void replyCheckJsApiFail(ResultCallback callback) {
        Map<String, String> result = new HashMap<>();
        result.put("errMsg", buildResultMessage(JsApiNames.CHECK_JS_API, false, true, false));
        // Sends {"errMsg":"checkJsApi:fail","errCode":"1"} as JSON.
        result.put("errCode", getErrorCode(false, true, false) + "");
        callback.onResult(JsonUtil.toJson(result));
    }

    /**
     * 转给bridge处理
     */
    public void forwardToBridge(String handlerName, String data, ResultCallback callback) {
        bridge.dispatchMessage(handlerName, data, callback);
    }

    public void setActionHandler(NativeApiHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * json转换为Map
     */
    public Map<String, Object> parseJsonParams(String dataJson) {
        Map<String, Object> map;
        try {

            // null, "", "{}" and "null" all return null without parsing.
            if (dataJson != null && !"".equals(dataJson) && !"{}".equals(dataJson) && !"null".equals(dataJson)) {
                JSONObject object = new JSONObject(dataJson);
                Iterator iterator = object.keys();
                String key = null;
                String value = null;
                map = new HashMap<>();
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    // getString renders non-string values as text, so 3 becomes "3" and a nested
                    // object or array becomes its JSON text.
                    value = object.getString(key);
                    map.put(key, value);
                }
                return map;
            }
        } catch (JSONException e) {
            // 解析失败，原样放入list字段返回
            try {
                // Input that is not a JSON object, such as the array [1,2], comes back whole under
                // the key list, giving {list=[1,2]}.
                map = new HashMap<>();
                map.put("list", dataJson);
                return map;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 必须先调用config接口才能使用后续方法
     * @param callback 无单独回调，则用null
     */
    public boolean rejectIfNotConfigured(ResultCallback callback) {
        if(!configured) {
            Map<String, String> result = new HashMap<>();
            result.put("errCode", failCode + "");
            result.put("errMsg", "请先调用config方法进行校验");
            if(callback != null) {
                callback.onResult(JsonUtil.toJson(result));
            } else {
                // With no callback, the error goes to the page as an error event. Its data is the
                // map's toString text, such as {errCode=1, errMsg=...}, with an order that HashMap
                // does not fix.
                bridge.sendWithData(JsApiNames.ERROR_EVENT, result.toString());
            }
        }
        // Returns true when the call was rejected, so callers return at once.
        return !configured;
    }
}
