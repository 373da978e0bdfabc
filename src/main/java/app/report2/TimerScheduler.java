/*
 * Singleton that runs EventReporter's upload every PERIOD_SECONDS on a single background thread.
 */
package app.report2;

import app.device.storage.EventReporter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时上传统计事件（每 60 秒一次）
 */
public class TimerScheduler {
    public static final TimerScheduler instance = new TimerScheduler();
    public static final long PERIOD_SECONDS = 60;

    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> task;

    public static TimerScheduler getInstance() {
        return instance;
    }

    public synchronized void scheduleTask() {
        // Cancelling first keeps only one schedule active. The first upload runs a full 60 seconds
        // after this call, then every 60 seconds.
        cancelTask();
        task = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().startUpload();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void cancelTask() {
        if (task != null) {
            // Passing false lets an upload that is already running finish.
            task.cancel(false);
            task = null;
        }
    }
}
