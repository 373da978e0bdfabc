/*
 * Reads a string or int from a JSONObject and returns the caller's default when the key is absent
 * or its value cannot be read as that type.
 */
package app.ad.log;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        // Calling has first keeps missing keys off the exception path; a present value that cannot
        // be read as an int, such as "abc", prints the stack trace and falls through to the
        // default.
        if (!json.has(key)) {
            return defaultValue;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
    
}
