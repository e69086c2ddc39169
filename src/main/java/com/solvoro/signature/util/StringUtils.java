/*
 * Helpers for approval-form data: a flat JSON object to a map of strings, JSON to a typed list
 * through Gson, and rounding to two decimals.
 */
package com.solvoro.signature.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 审批单 JSON 解析与数字格式
 */
public class StringUtils {

    /** 一层 JSON 对象转 Map，值都转为字符串（嵌套对象、数组为其 JSON 文本）；解析失败为空 Map */
    public static Map<String, Object> transJsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // isNull catches JSON null, so such keys map to Java null rather than the text
                // "null".
                map.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** JSON 数组按给定类型转列表 */
    public static Object convertMapToList(String json, TypeToken<?> typeToken) {
        if (json == null) {
            return null;
        }
        // Returns Object, so the caller casts to the type in the token; malformed JSON makes Gson
        // throw.
        return new Gson().fromJson(json, typeToken.getType());
    }

    /** 保留两位小数 */
    public static String saveTwo(double value) {
        // valueOf goes through Double.toString, so 2.675 rounds to 2.68 rather than 2.67;
        // toPlainString avoids exponent form and gives "10000000.00" for 1e7.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
