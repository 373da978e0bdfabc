/*
 * Gives shared thread facilities: a cached pool, a fixed four-thread background pool, a fixed
 * two-thread pool, a main-thread Handler and a single HandlerThread worker Handler. Each lives in
 * its own static holder class, so it is created on first use of that holder and then shared for
 * the life of the process. The static helpers route Runnables between threads, and
 * runOffMainThread and runOnMainThread compare the caller's Looper with the main Looper to decide
 * whether to run inline or hand the task off.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    public static class CachedPoolHolder {
        /**
         * Built when CachedPoolHolder is first touched; the cached pool adds threads as needed and
         * reuses idle ones.
         */
        private static ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 200)));

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static <T> Future<T> submit2(Callable<T> callable) {
        return CachedPoolHolder.getPool().submit(callable);
    }

    public static class BackgroundPoolHolder {
        /**
         * Core and maximum size are both 4 and the deque is unbounded, so the pool never grows
         * past four threads and extra tasks wait in the queue. The 15-second keep-alive applies
         * only to threads above core size, so here it has no effect unless core timeout is
         * enabled.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                4, 
                4, 
                15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(Base64DecryptUtils.decrypt(new byte[]{}, 139))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static void executeBackground(Runnable task) {
        BackgroundPoolHolder.getPool().execute(task);
    }

    /**
     * From the main thread the task is handed to the background pool; from any other thread it
     * runs inline, synchronously, on the caller's thread.
     */
    public static void runOffMainThread(Runnable runnableTask){
        if (Looper.getMainLooper() == Looper.myLooper()) {
            BackgroundPoolHolder.getPool().execute(runnableTask);
        } else {
            runnableTask.run();
        }
    }

    public static class LimitedPoolHolder {
        /**
         * Same shape as the background pool but capped at two threads; tasks beyond two wait in
         * FIFO order.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                2, 
                2, 
                15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 118))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static void executeLimited(Runnable task) {
        LimitedPoolHolder.getPool().execute(task);
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    /**
     * Inline when already on the main thread, so the task finishes before this returns; from any
     * other thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable runnableTask) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnableTask.run();
        } else {
            MainHandlerHolder.getHandler().post(runnableTask);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance; a run already in progress is not
     * stopped.
     */
    public static void cancelCallback(Runnable r) {
        MainHandlerHolder.getHandler().removeCallbacks(r);
    }

    public static class WorkerHandlerHolder {
        private static final HandlerThread thread;
        private static Handler handler;

        static {
            // The thread is started before its Looper is read, because getLooper waits until the
            // started thread has prepared its looper.
            thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 117));
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static void postDelayedOnWorker(Runnable task, long delay) {
        // Clears every pending callback and message on the worker handler first, so only the most
        // recent delayed task stays scheduled; a task posted earlier that has not yet run is
        // dropped.
        WorkerHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        WorkerHandlerHolder.getHandler().postDelayed(task, delay);
    }

    public static void postDelayedOnMain(Runnable task, long delay){
        MainHandlerHolder.getHandler().postDelayed(task,delay);
    }

    /**
     * 取消在主线程的Runnable任务
     * @param runnable
     */
    public static void cancelMainCallback(Runnable runnable){
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

}
