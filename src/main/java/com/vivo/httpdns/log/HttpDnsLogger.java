package com.vivo.httpdns.log;

import log.LogUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.ReflectiveLookup;

import java.io.File;

/**
 * 日志输出工具
 */
public final class HttpDnsLogger {

    // console output of verbose and debug logs
    private static final boolean debugEnabled =
            HexDecryptUtils.decrypt(new byte[]{}, 135).equals(ReflectiveLookup.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 204)));

    // application debuggable state
    private static boolean debuggable = false;
    // file缓存日志开关
    private static final boolean fileCacheEnabled =
            ReflectiveLookup.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 127), false);

    // the size of file cache
    private static final int cacheSizeMb = ReflectiveLookup.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 246), -1);

    // show log tag
    private static final boolean showTag = ReflectiveLookup.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 244),
            true);
    // show thread message
    private static final boolean showThreadInfo =
            ReflectiveLookup.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 234), true);
    // show process name message
    private static final boolean showProcessName =
            ReflectiveLookup.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 75), true);

    public static final boolean isLogEnvEnabled = ReflectiveLookup.getStringOrDefault(
                    Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 36))
            .equals(Base64DecryptUtils.decrypt(new byte[]{}, 79));
    // debug log output enabled
    public static final boolean isDebugLog = isLogEnvEnabled && (debugEnabled
            || fileCacheEnabled);
    public static final boolean isPropertyFlagSet =
            ReflectiveLookup.getStringOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 224),
                    HexDecryptUtils.decrypt(new byte[]{}, 233)).equals(HexDecryptUtils.decrypt(new byte[]{}, 187));

    // package name suffix shown in log prefix
    private static String appSuffix = "";

    // file writer
    private static FileLogger fileWriter = null;

    /**
     * print verbose log
     *
     * @param tag     tag string
     * @param message log message
     */
    public static void verbose(String tag, String message) {
        dispatchLog(Log.VERBOSE, tag, message, null);
    }

    /**
     * print verbose log and stack info
     *
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    public static void verbose(String tag, String message, Throwable throwable) {
        dispatchLog(Log.VERBOSE, tag, message, throwable);
    }

    /**
     * print debug log
     *
     * @param tag     tag string
     * @param message log message
     */
    public static void debug(String tag, String message) {
        dispatchLog(Log.DEBUG, tag, message, null);
    }

    /**
     * print debug log and stack info
     *
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    public static void debug(String tag, String message, Throwable throwable) {
        dispatchLog(Log.DEBUG, tag, message, throwable);
    }

    /**
     * print info log
     *
     * @param tag     tag string
     * @param message log message
     */
    public static void info(String tag, String message) {
        dispatchLog(Log.INFO, tag, message, null);
    }

    /**
     * print info log and stack info
     *
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    public static void info(String tag, String message, Throwable throwable) {
        dispatchLog(Log.INFO, tag, message, throwable);
    }

    /**
     * print warn log
     *
     * @param tag     tag string
     * @param message log message
     */
    public static void warn(String tag, String message) {
        dispatchLog(Log.WARN, tag, message, null);
    }

    /**
     * print warn log and stack info
     *
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    public static void warn(String tag, String message, Throwable throwable) {
        dispatchLog(Log.WARN, tag, message, throwable);
    }

    /**
     * print error log
     *
     * @param tag     tag string
     * @param message log message
     */
    public static void error(String tag, String message) {
        dispatchLog(Log.ERROR, tag, message, null);
    }

    /**
     * print error log and stack info
     *
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    public static void error(String tag, String message, Throwable throwable) {
        dispatchLog(Log.ERROR, tag, message, throwable);
    }

    /**
     * force flush cache message to file
     *
     * @return true if flushed, false if there is no file writer
     */
    public static boolean flush() {
        if (null != fileWriter) {
            fileWriter.flush();
            return true;
        } else {
            return false;
        }
    }

    /**
     * is this app debuggable
     *
     * @return true is debuggable
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * init logger
     *
     * @param context application
     */
    public static void init(@NonNull Context context, boolean forceWritableLog) {
        if (null != context) {
            debuggable = isAppDebuggable(context);

            context = context.getApplicationContext();
            String pkgName = context.getPackageName();
            int index = pkgName.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 69));
            if (index > 0) {
                appSuffix = pkgName.substring(index + 1);
            } else {
                appSuffix = pkgName;
            }
        }

        if ((fileCacheEnabled || forceWritableLog) && null != context) {
            synchronized (HttpDnsLogger.class) {
                if (null == fileWriter) {
                    // log directory
                    File logDir =
                            context.getExternalFilesDir(Base64DecryptUtils.decrypt(new byte[]{85, 105, 90, 83, 73,
                                    103, 57, 114, 66, 88, 90, 98, 78, 49, 103, 47, 10}, 58));
                    if (null != logDir && (logDir.exists() || logDir.mkdirs())) {
                        fileWriter =
                                new FileLogger(new File(logDir, HexDecryptUtils.decrypt(new byte[]{}, 228)), appSuffix);

                        // the size of log file cache
                        int cacheSize = cacheSizeMb < 5 ? 5 : cacheSizeMb;
                        cacheSize = cacheSize > 100 ? 100 : cacheSize;
                        fileWriter.setMaxFileSize(1024 * 1024L * cacheSize);
                    }
                }
            }
        }
    }

    /**
     * print log info
     *
     * @param level     log level
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    private static void printLog(int level, String tag, String message, Throwable throwable) {
        try {
            switch (level) {
                case Log.VERBOSE:
                    if (debugEnabled) {
                        if (null == throwable) {
                            LogUtil.verbose(tag, message);
                        } else {
                            LogUtil.verboseThrowable(tag, message, throwable);
                        }
                    }
                    if (null != fileWriter) {
                        fileWriter.logVerbose(tag, message, throwable);
                    }
                    break;
                case Log.DEBUG:
                    if (debugEnabled) {
                        if (null == throwable) {
                            LogUtil.debug(tag, message);
                        } else {
                            LogUtil.debugThrowable(tag, message, throwable);
                        }
                    }
                    if (null != fileWriter) {
                        fileWriter.logDebug(tag, message, throwable);
                    }
                    break;
                case Log.INFO:
                    if (null == throwable) {
                        LogUtil.info(tag, message);
                    } else {
                        LogUtil.infoThrowable(tag, message, throwable);
                    }
                    if (null != fileWriter) {
                        fileWriter.logInfo(tag, message, throwable);
                    }
                    break;
                case Log.WARN:
                    if (null == throwable) {
                        LogUtil.warn(tag, message);
                    } else {
                        LogUtil.warnThrowable(tag, message, throwable);
                    }
                    if (null != fileWriter) {
                        fileWriter.logWarn(tag, message, throwable);
                    }
                    break;
                case Log.ERROR:
                    if (null == throwable) {
                        LogUtil.error(tag, message);
                    } else {
                        LogUtil.errorThrowable(tag, message, throwable);
                    }
                    if (null != fileWriter) {
                        fileWriter.logError(tag, message, throwable);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 198) + e);
        }
    }

    /**
     * dispatch log info
     *
     * @param level     log level
     * @param tag       tag string
     * @param message   log message
     * @param throwable exception
     */
    private static void dispatchLog(int level, String tag, String message, Throwable throwable) {
        message = buildLogMessage(tag, message);

        // when the tag is part of the message, a common tag is used instead
        String outTag =
                showTag ? Base64DecryptUtils.decrypt(new byte[]{}, 72) : tag;
        int logInCycle = 4000;           // max length of each printed chunk
        int loopCount = 0;
        while (loopCount < message.length()) {
            String outStr;
            if (message.length() < loopCount + logInCycle) {
                outStr = message.substring(loopCount);
            } else {
                outStr = message.substring(loopCount, loopCount + logInCycle);
            }
            printLog(level, outTag, outStr, throwable);

            loopCount += logInCycle;
        }
    }

    /**
     * check current app is debuggable
     *
     * @param context application
     * @return true is debuggable
     */
    private static boolean isAppDebuggable(Context context) {
        boolean ret = false;
        try {
            ret = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            if (isDebugLog) {
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 110),
                        Base64DecryptUtils.decrypt(new byte[]{}, 6), e);
            }
        }

        if (isDebugLog) {
            info(HexDecryptUtils.decrypt(new byte[]{}, 174),
                    HexDecryptUtils.decrypt(new byte[]{}, 102) + ret);
        }
        return ret;
    }

    /**
     * build full log message
     *
     * @param tag     log tag
     * @param message log message
     * @return log message
     */
    private static String buildLogMessage(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        if (showTag) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 20)).append(tag)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 199));
        }
        if (showProcessName) {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 64)).append(appSuffix)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 46));
        }
        if (showThreadInfo) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 157)).append(Thread.currentThread().getId())
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 86))
                    .append(Thread.currentThread().getName()).append(Base64DecryptUtils.decrypt(new byte[]{}, 253));
        }

        sb.append(message);

        return sb.toString();
    }

    private static final String base64Text76 = Base64DecryptUtils.decrypt(new byte[]{}, 76);
    private static final String hexText135 = HexDecryptUtils.decrypt(new byte[]{}, 135);
    private static final String hexText90 = HexDecryptUtils.decrypt(new byte[]{}, 90);
    private static final String hexText172 = HexDecryptUtils.decrypt(new byte[]{}, 172);
    private static final String base64Text105 = Base64DecryptUtils.decrypt(new byte[]{}, 105);
    private static final String base64Text148 = Base64DecryptUtils.decrypt(new byte[]{}, 148);
    private static final String base64Text123 = Base64DecryptUtils.decrypt(new byte[]{}, 123);
    private static final String hexText65 = HexDecryptUtils.decrypt(new byte[]{}, 65);
    private static final String hexText79 = HexDecryptUtils.decrypt(new byte[]{}, 79);
    private static final String hexText73 = HexDecryptUtils.decrypt(new byte[]{}, 73);
}
