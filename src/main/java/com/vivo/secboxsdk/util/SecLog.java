package com.vivo.secboxsdk.util;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class SecLog {
    private static String withTag(String str) {
        return HexDecryptUtils.decrypt(new byte[0], 217).concat(String.valueOf(str));
    }

    public static int logError(String str, String str2) {
        return Log.e(withTag(str), str2);
    }

    public static int logInfo(String str, String str2) {
        return Log.i(withTag(str), str2);
    }

    public static int logErrorWithCause(String str, String str2, Throwable th) {
        return Log.e(withTag(str), str2, th);
    }
}
