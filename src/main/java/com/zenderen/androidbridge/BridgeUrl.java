package com.zenderen.androidbridge;

public class BridgeUrl {

    static final String SCHEME = "izkmlclient://";

    /**
     * 带回调
     */
    static final String RETURN_PREFIX = SCHEME+"return/";
    static final String EMPTY = "";
    static final String UNDERSCORE = "_";
    static final String SLASH = "/";
    /**
     * Filled in with String.format, e.g. an id of 3 gives JAVA_CB_3.
     */
    static final String CALLBACK_FORMAT = "JAVA_CB"+UNDERSCORE+"%s";
    public static final String JS_PREFIX = "javascript:";
    static final String JS_DISPATCH_FORMAT = JS_PREFIX+"MeiluoJSBridge._mlHandleMessageFromNative('%s');";
    static final String JS_FETCH_QUEUE = JS_PREFIX+"MeiluoJSBridge._mlFetchQueue();";

    /**
     * 获取回调数据
     * @param url 回调字符
     */
    public static String getReturnPayload(String url) {

        String strReturn = url.replace(RETURN_PREFIX, EMPTY);

        int index = strReturn.indexOf(SLASH);

        if (index != -1) {
            return strReturn.substring(index + 1);
        }

        return null;
    }

    /**
     * 获取回调ID
     */
    public static String getReturnCallbackId(String url) {
        final String retrunData = url.replace(RETURN_PREFIX, EMPTY);
        final String arry[] = retrunData.split(SLASH);
        if (arry != null && arry.length >= 1) {
            // Text before the first slash, or the whole remainder if there is no slash, e.g.
            // JAVA_CB_3/x gives JAVA_CB_3.
            return arry[0];
        }
        return null;
    }

    /**
     * 解析JS方法名
     */
    public static String getJsBridgeMethodName(String url){
        url = url.replace("javascript:MeiluoJSBridge.", "");
        // The greedy match deletes from the first ( to the last );, so
        // javascript:MeiluoJSBridge.foo('x'); gives foo.
        return url.replaceAll("\\(.*\\);","");
    }

}
