/*
 * Null-tolerant JSON reads that give -1, false or null when the object is null or the key is
 * missing or cannot be converted.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * 容错的 JSON 取值：缺少或类型不符时给默认值
 */
public class JsonParser {

    public static int getInt(JSONObject json, String key) {
        return json == null ? -1 : json.optInt(key, -1);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? -1L : json.optLong(key, -1L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static String getString(JSONObject json, String key) {
        // A missing key and a JSON null both return null here, before optString runs.
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
