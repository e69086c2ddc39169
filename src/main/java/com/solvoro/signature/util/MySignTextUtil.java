/*
 * Static helpers that treat null, empty text and placeholder strings such as "null" and "[]" as
 * missing, then either report that or return a fallback: empty text, a string resource, "--" or
 * "0".
 */
package com.solvoro.signature.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvoro.signature.R;

public class MySignTextUtil {

    /**
     * @description 判断给定字符串是否为空,
     */
    public static boolean isEmpty(String source) {
        // Whole-string placeholders count as empty before any whitespace scan; "{}" counts as
        // empty only here, not in the trans methods.
        if (source == null || "".equals(source) || "null".equals(source) || "{}".equals(source) || "[]".equals(source)) {
            return true;
        }
        // Otherwise the text is empty only if every char is a space, tab, CR or LF: " \n" gives
        // true, " a" gives false.
        for (int i = 0; i < source.length(); i++) {
            char str = source.charAt(i);
            if (str != ' ' && str != '\t' && str != '\r' && str != '\n') {
                return false;
            }
        }
        return true;
    }

    //如果空返回空
    public static String transEmptyOrNullToEmpty(String content) {
        // Unlike isEmpty, whitespace-only text such as " " is returned unchanged, and "<null>"
        // also counts as missing.
        if (TextUtils.isEmpty(content) || "null".equals(content) || "[]".equals(content) || "<null>".equals(content)) {
            return "";
        } else return content;
    }

    public static String transEmptyOrNullToTime(String content, Context context) {
        if (TextUtils.isEmpty(content) || "null".equals(content) || "[]".equals(content) || "<null>".equals(content)) {
            // The context must be non-null, since it is used for the resource lookup whenever
            // content is missing.
            return context.getString(R.string.timenull);
        } else return content;
    }

    public static String transEmptyOrNullToTask(String content, Context context) {
        if (TextUtils.isEmpty(content) || "null".equals(content) || "[]".equals(content) || "<null>".equals(content)) {
            return context.getString(R.string.strnull);
        } else return content;
    }

    //如果空返回--/0
    public static String transEmptyToPlaceholder(String content) {
        // These two methods do not treat "<null>" as missing, so it is returned as is.
        if (TextUtils.isEmpty(content) || "null".equals(content) || "[]".equals(content)) {
            return "--";
        } else {
            return content;
        }
    }

    public static String transEmptyToZero(String content) {
        if (TextUtils.isEmpty(content) || "null".equals(content) || "[]".equals(content)) {
            return "0";
        } else {
            return content;
        }
    }
}
