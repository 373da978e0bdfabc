/*
 * Builds thread pools that grow without a fixed limit, and every thread in them has the same name.
 */
package com.vivo.httpdns.service;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static synchronized ExecutorService createExecutor() {
        // Has no core threads and uses a SynchronousQueue, so each task that finds no idle thread
        // starts a new one, up to Integer.MAX_VALUE. Idle threads end after 60 seconds. Each call
        // returns a new pool.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                createThreadFactory(HexDecryptUtils.decrypt(new byte[]{}, 12), false));
    }

    public static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Threads get no counter suffix, and non-daemon threads can keep the JVM running.
                Thread result = new Thread(runnable, threadName);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
