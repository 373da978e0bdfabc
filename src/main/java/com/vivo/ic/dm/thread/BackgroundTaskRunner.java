/*
 * Runs background Runnables on one process-wide handler thread, so tasks posted through any method
 * execute one at a time in queue order. The thread is started in the static block and the single
 * Handler is bound to its Looper. Callers can post now, after a delay, with a priority, in place
 * of a pending task with the same message code, or cancel a task.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundTaskRunner {

    public interface Callback {
        void onResult(Object data);
    }

    private static HandlerThread thread = new PriorityHandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 172));
    static {
        thread.start();
    }

    /**
     * Declared after the static start block so getLooper runs on a started thread; on a thread
     * that was never started getLooper returns null.
     */
    private static Handler handler = new Handler(thread.getLooper());

    public static void postReplacing(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable task) {
        postDelayedWithPriority(task, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable task, int priority) {
        postDelayedWithPriority(task, 0, priority);
    }

    /**
     * The priority is set on the shared thread, not on the task, so the most recent caller's value
     * applies to every queued task.
     */
    public static void postDelayedWithPriority(Runnable task, long delay, int priority) {
        thread.setPriority(priority);

        // Run inline when already on the worker thread and no delay is asked for
        if (delay <= 0 && thread.getThreadId() == android.os.Process.myTid()) {
            // Runs synchronously before returning, ahead of any tasks already queued on the
            // thread.
            task.run();
        } else {
            handler.postDelayed(task, delay);
        }
    }

    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
