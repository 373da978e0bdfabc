/*
 * Thin logging wrappers over android.util.Log.
 */
package com.vivo.ic;

import android.util.Log;

/**
 * 日志输出
 */
public class VLog {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
