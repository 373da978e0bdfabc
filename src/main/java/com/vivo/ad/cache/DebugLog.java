/*
 * Sends Android logcat output only while the static enabled switch is on. Both helpers put a fixed
 * prefix in front of the caller's tag.
 */
package com.vivo.ad.cache;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DebugLog {

    /**
     * Public and mutable. TokenProvider also reads this switch so it can skip building log
     * messages when logging is off.
     */
    public static boolean enabled = false;

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 142) + tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable tr) {
        if (enabled) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 120) + tag, message, tr);
        }
    }
}
