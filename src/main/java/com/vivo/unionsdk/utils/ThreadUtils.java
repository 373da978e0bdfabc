/*
 * Posts SafetyTasks either to the main thread or to a shared cached thread pool whose threads are
 * named UnionSDK-1, UnionSDK-2 and so on. Main-thread posts go through one Handler on the main
 * Looper, created lazily. Since every task is a SafetyTask, an exception is reported rather than
 * ending a pool thread or the main thread.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程与工作线程的任务投递
 */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "UnionSDK-" + count.incrementAndGet());
        }
    };
    private static final ExecutorService sWorker = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler sUiHandler;

    private static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    public static void runOnUiThread(SafetyTask task) {
        // Runs inline when already on the main thread, so the task finishes before this call
        // returns; from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler().post(task);
        }
    }

    public static void runOnUiThread(long delay, SafetyTask task) {
        uiHandler().postDelayed(task, delay);
    }

    /**
     * Removes only pending posts of this same instance; a task already running, or one run inline,
     * is unaffected.
     */
    public static void removeFromUiThread(SafetyTask task) {
        uiHandler().removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        sWorker.execute(task);
    }
}
