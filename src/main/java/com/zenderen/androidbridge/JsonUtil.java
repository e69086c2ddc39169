/*
 * Wraps Gson and org.json for the bridge. It deserializes with a shared or a fresh Gson,
 * serializes, strips whitespace, joins two JSON object strings and flattens a JSON object into a
 * map. Several helpers print exceptions, swallow them and return null.
 */
package com.zenderen.androidbridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static Gson gson = new Gson();


    public static Object fromJsonWithToken(String json, TypeToken typeToken) {
        Gson gson  = newGson();
        Type type = typeToken.getType();
        // Null, empty and {} input return null without being parsed.
        if (json != null && ((!"".equals(json))) && !"{}".equals(json)) {
            return gson.fromJson(json, type);
        }
        return null;
    }

    public static Gson newGson() {
        synchronized (Gson.class) {
            return new Gson();
        }
    }


    public static <T> T fromJsonToClass(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJsonToType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String removeWhitespace(String data) {
        if (data != null) {
            // The pattern also matches empty runs, which are replaced with nothing, so every
            // whitespace character is removed, even inside string values. Null input gives an
            // empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(data);

            return m.replaceAll("");

        } else {
            return "";
        }
    }

    public static String toJson(Object value) {
        try {
            return gson.toJson(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String mergeJsonObjects(String a, String b) {
        try {
            // The outer braces are cut off by position, so {"x":1} and {"y":2} give {"x":1,"y":2}.
            // Null input, or input shorter than two characters, throws here and yields null.
            String innerA = a.substring(1, a.length() - 1);
            String innerB = b.substring(1, b.length() - 1);
            // No comma is added when either side is blank, so merging with {} keeps one valid
            // object.
            String separator = innerA.trim().isEmpty() || innerB.trim().isEmpty() ? "" : ",";
            return "{" + innerA + separator + innerB + "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJsonUnescaped(Object value) {
        try {
            // Deletes every backslash, including those that escape quotes inside values.
            return gson.toJson(value).replaceAll("\\\\", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> parseJsonToMap(String data) {
        try {
            // Null, empty, {} and "null" give null. Text that is not a JSON object, such as [1,2],
            // throws JSONException and drops to the catch below.
            if (data != null && ((!"".equals(data))) && !"{}".equals(data) && !"null".equals(data)) {
                JSONObject jo = new JSONObject(data);
                Iterator<String> keys = jo.keys();

                Map<String, Object> map = new HashMap<>();

                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jo.getString(key));
                }

                return map;
            } else {
                return null;
            }
        } catch (JSONException e) {
            //此处不抛异常，调用后也不需要处理
            try {
                Map<String, Object> res = new HashMap<>();
                // The fallback wraps the raw text under the key list, so [1,2] gives {list=[1,2]}.
                res.put("list", data);
                return res;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }
}
