/*
 * Lazily creates a single private SharedPreferences instance for the whole process, using
 * double-checked locking. Later calls return that same instance, whatever Context they pass.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public class PrefsHolder {

    /**
     * Marked volatile so that a thread reading outside the lock sees a fully assigned reference.
     */
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    // Only the context from the first successful call is used here.
                    prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 165), Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }
}
