/*
 * Keeps server-issued configuration as string pairs in a private preferences file, and reads each
 * value back with a default chosen by the caller.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Map;

/**
 * 服务端下发的配置，存在本地
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("union_sdk_config", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putMap(Map<String, String> map) {
        SharedPreferences.Editor editor = prefs.edit();
        // All pairs go through one editor and one apply, so they are written together; keys
        // already present are overwritten and other keys are kept.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
