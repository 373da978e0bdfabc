/*
 * Forwards info and error messages to log.LogUtil only while the volatile enabled flag is true;
 * otherwise they are dropped.
 */
package com.vivo.mobilead.provider;

public class LogUtil {
    private volatile static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            log.LogUtil.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            log.LogUtil.error(tag, msg);
        }
    }

}
