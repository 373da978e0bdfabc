/*
 * Stores typed values in one SharedPreferences file, opened once by init. Every other method reads
 * the static prefs field, so init must run first; otherwise, each call throws
 * NullPointerException. The typed put and get methods scope keys with buildKey. The map and
 * string-set methods use the raw key.
 */
package app.ad.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file. Later calls, even with another Context, reuse the
        // same instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 50), Context.MODE_PRIVATE);
        }
    }

    public static void putLong2(String prefsName, String key, long value) {
        // commit writes to disk synchronously on the calling thread. The map and set writers below
        // use apply instead, which writes asynchronously.
        prefs.edit().putLong(buildKey(prefsName,key), value).commit();
    }

    public static long getLong(String prefsName, String key, long defaultValue) {
        return prefs.getLong(buildKey(prefsName,key), defaultValue);
    }

    public static void putInt2(String prefsName, String key, int value) {
        prefs.edit().putInt(buildKey(prefsName,key), value).commit();
    }

    public static int getInt(String prefsName, String key, int defaultValue) {
        return prefs.getInt(buildKey(prefsName,key), defaultValue);
    }

    public static void putString2(String prefsName,String key, String value) {
        prefs.edit().putString(buildKey(prefsName,key), value).commit();
    }

    public static String getString(String prefsName,String key, String defaultValue) {
        return prefs.getString(buildKey(prefsName,key), defaultValue);
    }


    public static String buildKey(String name,String key){
        // Plain concatenation with no separator. For example, ("ad", "count") gives "adcount", but
        // ("a", "bc") and ("ab", "c") both give "abc" and share a single slot.
        return name + key;
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // org.json wraps nested maps into nested JSON objects, which lets getNestedMap read
            // the data back as a two-level map.
            JSONObject object = new JSONObject(map);//先使用org.json.JSONObject将map转化为json对象
            editor.putString(key, object.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // apply still runs after a conversion failure, so the stored value is then left unchanged.
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs.getString(key, "");
        // A missing or empty value returns null rather than an empty map.
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> data = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // getString turns a nested JSON object into its text, and parseStringMap then
                    // parses that text into a flat map. A JSON error keeps the entries read so
                    // far.
                    String v = jsonObject.getString(k);
                    data.put(k, parseStringMap(v));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return data;
        }
        return null;
    }

    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Non-string values come back as their string form. Invalid JSON gives an empty or
                // partial map rather than throwing.
                String v = jsonObject.getString(k);
                data.put(k, v);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return data;
    }

    public static void putStringSet2(String key, Set<String> data) {
        prefs.edit().putStringSet(key, data).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultData) {
        return prefs.getStringSet(key, defaultData);
    }

    public static void putBoolean2(String prefsName, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(prefsName,key), value).commit();
    }

    public static boolean getBoolean(String prefsName, String key, boolean defaultValue) {
        return prefs.getBoolean(buildKey(prefsName,key), defaultValue);
    }

    public static boolean contains(String prefsName,  String key){
        return prefs.contains(buildKey(prefsName,key));
    }
}
