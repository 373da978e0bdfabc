/*
 * Turns a JSON object string into a flat string map.
 */
package ad.cache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告配置的JSON解析
 */
public class AdUrlCache {

    /**
     * 把JSON对象解析成键值表，值一律取字符串；不是JSON对象时返回空表
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Example: {"a":1,"b":{"c":2},"d":null} gives a→"1", b→"{"c":2}" and d→"null". Nested
            // values stay as JSON text.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
