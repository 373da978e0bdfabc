/*
 * Singleton that logs every reported Throwable. Once init has stored an application context, it
 * also uploads each one as a "crash" event with the fatal flag and the throwable's string form.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

/**
 * SDK 内部异常：记日志并上报
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable t, boolean fatal) {
        LOG.e("CrashReporter", "fatal=" + fatal, t);
        // Before init runs, reports are logged but not uploaded.
        if (context != null) {
            PayReporter.sendReportWithParams(context, "crash", String.valueOf(fatal), String.valueOf(t));
        }
    }
}
