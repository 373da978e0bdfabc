package com.vivo.mobilead.provider;

public class LogUtil {
    private volatile static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            common.log.LogUtil.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            common.log.LogUtil.error(tag, msg);
        }
    }

}
