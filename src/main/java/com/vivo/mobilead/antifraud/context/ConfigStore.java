/*
 * Owns the preference file name and keys. Editor.put writes both settings and ConfigManager reads
 * them back, and both go through prefs(), which needs ContextHolder.context to be set first.
 */
package com.vivo.mobilead.antifraud.context;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the request settings of the id server's answer in the app's preferences. */
public final class ConfigStore {
    static final String PREFS = "antifraud_config";
    static final String KEY_FLAG = "flag";
    static final String KEY_MAX_REQUESTS = "max_requests";

    static SharedPreferences prefs() {
        Context context = ContextHolder.context;
        // Gives null while no context is set, so both the reader and the writer check for a
        // missing store.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class Editor {
        private static final Editor INSTANCE = new Editor();

        public static Editor getInstance() {
            return INSTANCE;
        }

        public void put(int flag, int maxRequests) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                // Both keys go in one edit. apply updates memory at once and the disk in the
                // background, and with no context the settings are dropped.
                prefs.edit().putInt(KEY_FLAG, flag).putInt(KEY_MAX_REQUESTS, maxRequests).apply();
            }
        }
    }
}
