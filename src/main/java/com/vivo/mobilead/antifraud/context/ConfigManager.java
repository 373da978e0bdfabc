/*
 * Singleton that builds a new ConfigInfo on every call from the preferences ConfigStore writes.
 */
package com.vivo.mobilead.antifraud.context;

import android.content.SharedPreferences;

/** Reads the request settings ConfigStore kept; null until the server sent some. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigInfo getConfig() {
        SharedPreferences prefs = ConfigStore.prefs();
        // The max-requests key marks that settings were saved; with no context or no such key the
        // caller gets null.
        if (prefs == null || !prefs.contains(ConfigStore.KEY_MAX_REQUESTS)) {
            return null;
        }
        // The flag is stored as an int and counts as enabled only when positive, so 0 or a
        // negative flag means disabled.
        return new ConfigInfo(prefs.getInt(ConfigStore.KEY_MAX_REQUESTS, 0), prefs.getInt(ConfigStore.KEY_FLAG, 0) > 0);
    }
}
