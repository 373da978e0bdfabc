/*
 * Runs a job either at once on the calling thread or by handing it to HandlerManager; subclasses
 * supply run(), and callers start the job through execute() so that the async flag decides.
 */
package com.vivo.mobilead.antifraud.thread;

/** A job that runs on one of HandlerManager's threads (async) or at once on the caller's. */
public abstract class ThreadTask implements Runnable {
    private final boolean async;
    private final int threadId;
    private final boolean head;
    private final long delay;
    private final boolean replace;

    /**
     * The short form posts with no head flag, no delay and no replace.
     */
    public ThreadTask(boolean async, int threadId) {
        this(async, threadId, false, 0L, false);
    }

    public ThreadTask(boolean async, int threadId, boolean head, long delay, boolean replace) {
        this.async = async;
        this.threadId = threadId;
        this.head = head;
        this.delay = delay;
        this.replace = replace;
    }

    public final void execute() {
        // When async, the thread id, head flag, delay and replace flag go unchanged to
        // HandlerManager.post; otherwise run() finishes before execute returns.
        if (async) {
            HandlerManager.getInstance().post(this, threadId, head, delay, replace);
        } else {
            run();
        }
    }
}
