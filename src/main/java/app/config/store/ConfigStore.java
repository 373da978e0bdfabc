/*
 * Local store for the stats module, kept in the "stats_store" preferences. Settings are merged and
 * extra params replaced, and each is written back as one JSON object. Integers are cached in
 * memory and saved under an "int." key prefix. Events recorded before init are appended to a JSON
 * array that is saved whole on each change. When the SDK has no context yet, writes are dropped
 * and reads give "" or the default.
 */
package app.config.store;

import app.launch.SdkManager;
import app.report2.StatsManager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计的本地配置：服务器下发的设置、附加公共参数、整数值、会话次数和初始化前暂存的事件，保存在 "stats_store" 偏好里
 */
public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    public HashMap<String, Object> settings = new HashMap<>();
    public HashMap<String, Object> extraParams = new HashMap<>();
    public final HashMap<String, Integer> ints = new HashMap<>();
    public final JSONArray pendingEvents = new JSONArray();

    public static ConfigStore getInstance() {
        return instance;
    }

    public SharedPreferences prefs() {
        Context context = SdkManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("stats_store", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /**
     * Any parse failure, including the "" returned for a missing key, yields an empty map instead
     * of an exception.
     */
    public static HashMap<String, Object> toMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    /** 合并服务器下发的设置（JSON 对象） */
    public synchronized void mergeSettingsJson(String json) {
        // Incoming keys overwrite existing ones, keys absent from the new JSON are kept, and the
        // whole merged map is persisted.
        settings.putAll(toMap(json));
        putString("settings", new JSONObject(settings).toString());
    }

    public synchronized void loadSettings() {
        // Merges the saved copy into what is already in memory instead of replacing it.
        settings.putAll(toMap(getString("settings")));
    }

    public synchronized void replaceExtraParams(Map<String, Object> params) {
        // Copied so that later changes to the caller's map do not reach the store.
        extraParams = new HashMap<>(params);
        putString("extraParams", new JSONObject(extraParams).toString());
    }

    public synchronized void loadExtraParams() {
        extraParams = toMap(getString("extraParams"));
    }

    public synchronized void saveInt(String key, int value) {
        ints.put(key, value);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("int." + key, value).apply();
        }
    }

    public synchronized int getCachedInt(String key, int defaultValue) {
        // Memory is checked first; a value found only in preferences is returned but not cached.
        Integer value = ints.get(key);
        if (value != null) {
            return value;
        }
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt("int." + key, defaultValue);
    }

    /** 已记录的统计会话次数：0 表示统计尚未初始化过 */
    public int getSavedCount() {
        return getCachedInt("sessions", 0);
    }

    /** 新会话：次数加一，记下时间 */
    public synchronized void updateLastTime() {
        // For example, a saved count of 3 becomes 4, and the first session turns 0 into 1.
        saveInt("sessions", getSavedCount() + 1);
        putString("lastTime", String.valueOf(System.currentTimeMillis()));
    }

    /** 统计初始化前的事件先暂存 */
    public synchronized void recordEvent(String name, Map<String, Object> params) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("params", new JSONObject(params));
            pendingEvents.put(event);
            // The full array is rewritten to preferences on each event.
            putString("pendingEvents", pendingEvents.toString());
        } catch (Exception ignored) {
        }
    }

    public synchronized void loadEventRecords() {
        try {
            String saved = getString("pendingEvents");
            // Loading is skipped when events are already in memory, so a repeated call does not
            // append the saved ones twice.
            if (saved.length() > 0 && pendingEvents.length() == 0) {
                JSONArray events = new JSONArray(saved);
                for (int i = 0; i < events.length(); i++) {
                    pendingEvents.put(events.get(i));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void reportEvent(String name, HashMap<String, String> params) {
        HashMap<String, Object> values = new HashMap<>();
        if (params != null) {
            // The String values are copied into an Object map, and the event goes straight to
            // StatsManager rather than through the pending list.
            values.putAll(params);
        }
        StatsManager.getInstance().trackEvent(name, values);
    }
}
