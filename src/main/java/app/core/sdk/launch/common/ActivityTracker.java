/*
 * Estimates when the process started, in milliseconds, as the current wall-clock time minus how
 * long the process has run.
 */
package app.core.sdk.launch.common;

import android.os.Process;
import android.os.SystemClock;

/**
 * 应用进程的启动时间
 */
public class ActivityTracker {

    /** 进程启动时的系统时间(毫秒) */
    public static long getStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
