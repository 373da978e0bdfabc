/*
 * Subclasses put their work in doTask. run is final and passes any Throwable, errors included, to
 * CrashReporter.report with false, so it never escapes to the thread.
 */
package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;

/**
 * 捕获异常的任务：异常交给 CrashReporter，不让线程崩溃
 */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t, false);
        }
    }
}
