/*
 * Keeps one handler thread per name and runs tasks posted under the same name in order on that
 * thread, plus a separate thread pool for unnamed work. Each posting method goes through
 * getHandler, which creates and starts the named thread on first use and stores its
 * IdleQuitHandler in the map. removeHandler drops the entry and quits the looper, and
 * IdleQuitHandler calls it itself once the thread has been idle. The map methods are synchronized
 * on the singleton, and IdleQuitHandler locks the same instance before removing, so a post cannot
 * interleave with an idle removal.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按照name创建线程池管理类
 */
public class HandlerThreadManager {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 84);

    public static final int MODE_SINGLE = 1;
    public static final int MODE_DUAL = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Counter starting at 1 appended to a fixed prefix, so the first pool thread ends in 1,
        // the next in 2, and so on.
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, HexDecryptUtils.decrypt(new byte[]{}, 176) + threadNumber.getAndIncrement());
        }
    };

    /**
     * Created lazily by the static synchronized getInstance, so every caller shares one map and
     * one pool.
     */
    private static HandlerThreadManager instance;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService executor;

    private HandlerThreadManager() {
        // The SynchronousQueue holds no tasks, so each execute hands work straight to an idle
        // thread or starts a new one, with no upper limit. allowCoreThreadTimeOut lets even the
        // four core threads exit after 10 idle seconds.
        final ExecutorService executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                THREAD_FACTORY);
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }

        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Synchronized so two concurrent first posts for the same name start only one thread. The
     * thread must be started before getLooper is called, otherwise no looper is available.
     */
    private synchronized Handler getHandler(String name) {
        IdleQuitHandler handler = handlers.get(name);
        if (handler == null) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 241) + name;
            VLog.d(HexDecryptUtils.decrypt(new byte[]{}, 6), message);
            HandlerThread thread = new PriorityHandlerThread(name);
            thread.start();
            handler = new IdleQuitHandler(name, thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }

    /**
     * Looper.quit discards messages that have not run yet, so tasks still queued under this name
     * are dropped. A later post with the same name starts a fresh thread.
     */
    public synchronized void removeHandler(String name) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 87) + name;
        VLog.d(Base64DecryptUtils.decrypt(new byte[]{}, 196), message);
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post(Runnable task, String name) {
        Handler handler = getHandler(name);
        handler.post(task);
    }

    public synchronized void postDelayed(Runnable task, String name, long delay) {
        Handler handler = getHandler(name);
        handler.postDelayed(task, delay);
    }

    /**
     * Cancels any message with the same what code on this named thread, then queues the task under
     * that code. For example, two quick calls with what 3 leave only the second task pending.
     */
    public synchronized void postWithWhat(Runnable task, String name, int what) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, task);
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Same replacement as postWithWhat, but the new task becomes due delay milliseconds from now.
     */
    public synchronized void postDelayedWithWhat(Runnable task, String name, int what, long delay) {
        Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, task);
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Not synchronized and independent of the named threads; the task runs on the pool.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
