/*
 * Thin wrappers over android.util.Log that prefix each tag with a fixed string and return Log's
 * result unchanged.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class SecLog {
    /**
     * String.valueOf turns a null tag into "null", so concat never receives null.
     */
    private static String withTag(String tag) {
        return HexDecryptUtils.decrypt(new byte[0], 217).concat(String.valueOf(tag));
    }

    public static int logError(String tag, String message) {
        return Log.e(withTag(tag), message);
    }

    public static int logInfo(String tag, String message) {
        return Log.i(withTag(tag), message);
    }

    public static int logErrorWithCause(String tag, String message, Throwable cause) {
        return Log.e(withTag(tag), message, cause);
    }
}
