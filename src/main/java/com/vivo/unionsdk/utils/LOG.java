/*
 * Wraps android.util.Log and prefixes every tag with one process-wide prefix, UnionSDK. by
 * default. init swaps the prefix, for example to LopPrefix.SDKTOAPK, and this affects all later
 * calls from every class. Messages pass through String.valueOf, so a null message logs as "null".
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * SDK 日志，按当前前缀给标签加前缀
 */
public class LOG {
    public static boolean DEBUG = false;
    private static String sPrefix = LopPrefix.SDK;

    public static class LopPrefix {
        public static final String SDK = "UnionSDK.";
        public static final String SDKTOAPK = "UnionSDK2Apk.";
    }

    public static void init(String prefix) {
        sPrefix = prefix;
    }

    public static void d(String tag, String msg) {
        // Example: tag Helpers logs as UnionSDK.Helpers under the default prefix.
        Log.d(sPrefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(sPrefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(sPrefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(sPrefix + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(sPrefix + tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(sPrefix + tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(sPrefix + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(sPrefix + tag, String.valueOf(msg), t);
    }
}
