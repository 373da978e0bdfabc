/*
 * Static helpers that each send one named event through PayReporter, turning every numeric
 * argument into a string. StartupRecord bundles the three startup timings sent with the
 * client-load event.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import com.vivo.unionsdk.report.PayReporter;

/**
 * 客户端加载、插件下载与安装的稳定性上报
 */
public class StabilityReporter {

    public static class StartupRecord {
        public long totalTime;
        public long clientLoadTime;
        public long initFinishTime;

        @Override
        public String toString() {
            // For example, timings 120, 40 and 80 give "total=120, clientLoad=40, initFinish=80".
            return "total=" + totalTime + ", clientLoad=" + clientLoadTime + ", initFinish=" + initFinishTime;
        }
    }

    public static void reportClientLoad(Context context, int errCode, StartupRecord record) {
        // String.valueOf turns a null record into the text "null" instead of throwing.
        PayReporter.sendReportWithParams(context, "clientLoad", String.valueOf(errCode), String.valueOf(record));
    }

    public static void report(Context context, int errCode, String packageName, int type) {
        PayReporter.sendReportWithParams(context, "pluginLoad", String.valueOf(errCode), packageName, String.valueOf(type));
    }

    public static void reportDownloaded(Context context, String version) {
        PayReporter.sendReportWithParams(context, "pluginDownloaded", version);
    }

    public static void reportInstallResult(Context context, int stage, int result, String version) {
        PayReporter.sendReportWithParams(context, "pluginInstall", String.valueOf(stage), String.valueOf(result), version);
    }
}
