/*
 * Forwards log messages and tag lists to the shared LogManager instance, passing an Android
 * priority and an optional throwable. Each method is a thin wrapper. Only logWithStackTrace adds
 * behaviour: when the tag matches one particular value, it logs the current call stack before the
 * message.
 */
package app.ad.log;

import app.core.log.LogManager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

public final class LogUtils {

    public static void logList(List<String> tagList) {
        LogManager.getInstance().addTags(tagList);
    }

    /**
     * 打印debug日志
     *
     * @param tag 标记
     * @param msg msg
     */
    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    /**
     * 打印verbose日志
     *
     * @param tag 标记
     * @param msg msg
     */
    public static void logVerbose(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebugThrowable(String tag, String msg, Throwable throwable) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, throwable);
    }


    public static void logInfo(String tag, String msg) {
        // Sent at Log.DEBUG priority, the same level logDebug uses.
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logWithStackTrace(@NonNull String tag, String msg) {
        // equals is called on tag directly, hence the non-null marking. On a match with the string
        // from HexDecryptUtils.decrypt, a new Throwable captures the caller's stack, which is
        // logged as a separate DEBUG entry ahead of the message.
        if (tag.equals(HexDecryptUtils.decrypt(new byte[]{}, 92))) {
            String stackTraceString = Log.getStackTraceString(new Throwable());
            LogManager.getInstance().log(Log.DEBUG, tag, stackTraceString, null);
        }
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }


}
