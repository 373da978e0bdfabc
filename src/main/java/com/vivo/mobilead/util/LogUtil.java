/*
 * Maps the SDK's many log method names onto four calls of log.LogUtil. d, debug, log and printLog
 * go to debug; i and info go to info; w and warn go to warn. e, error and logError go to error.
 * The three-argument e and error overloads go to errorThrowable, which also receives the
 * Throwable.
 */
package com.vivo.mobilead.util;

/**
 * The ad SDK's log calls under their several names, all handed on to {@link log.LogUtil}.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        log.LogUtil.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log.LogUtil.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        log.LogUtil.debug(tag, msg);
    }

    public static void printLog(String tag, String msg) {
        log.LogUtil.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        log.LogUtil.info(tag, msg);
    }

    public static void info(String tag, String msg) {
        log.LogUtil.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        log.LogUtil.warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        log.LogUtil.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        log.LogUtil.error(tag, msg);
    }

    /**
     * Only this form and the matching error overload pass the Throwable on; the two-argument forms
     * log the message alone.
     */
    public static void e(String tag, String msg, Throwable t) {
        log.LogUtil.errorThrowable(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log.LogUtil.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        log.LogUtil.errorThrowable(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        log.LogUtil.error(tag, msg);
    }
}
