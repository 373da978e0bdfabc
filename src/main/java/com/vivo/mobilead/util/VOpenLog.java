package com.vivo.mobilead.util;

/**
 * The ad SDK's open-platform log, handed on to {@link LogUtil}.
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }
}
