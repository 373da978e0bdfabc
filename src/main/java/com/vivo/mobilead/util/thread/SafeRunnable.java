package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/**
 * A task whose failures are logged instead of ending the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.e(SafeRunnable.class.getSimpleName(), String.valueOf(t.getMessage()), t);
        }
    }

    public abstract void safelyRun();
}
