/*
 * Each thread is named after the pool plus a counter shared by every thread this factory makes, as
 * in pool-1 and pool-2. Every thread is a daemon, so it does not keep the JVM alive.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads after the pool, numbered, as daemons.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts numbering at 1 and stays unique under concurrent calls.
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
