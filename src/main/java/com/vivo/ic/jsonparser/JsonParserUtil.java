/*
 * Null-tolerant JSON field readers: a null object or null name gives null for strings, objects and
 * arrays, and 0 for numbers.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按名字取 JSON 字段，字段缺失或类型不符时给默认值
 */
public class JsonParserUtil {

    public static String getString(String name, JSONObject object) {
        // isNull is checked first because optString would turn a JSON null into the text null.
        if (object == null || name == null || object.isNull(name)) {
            return null;
        }
        return object.optString(name, null);
    }

    public static int getInt(String name, JSONObject object) {
        if (object == null || name == null) {
            return 0;
        }
        // Numeric strings are converted; a missing or non-numeric value gives 0.
        return object.optInt(name, 0);
    }

    public static float getFloat(String name, JSONObject object) {
        if (object == null || name == null) {
            return 0f;
        }
        // Read as a double and then narrowed, so large values lose precision.
        return (float) object.optDouble(name, 0d);
    }

    public static JSONObject getObject(String name, JSONObject object) {
        if (object == null || name == null) {
            return null;
        }
        return object.optJSONObject(name);
    }

    public static JSONArray getJSONArray(String name, JSONObject object) {
        if (object == null || name == null) {
            return null;
        }
        return object.optJSONArray(name);
    }
}
