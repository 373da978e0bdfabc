/*
 * Runs dispatched blocks on one ThreadPoolExecutor that prefers starting threads over queueing.
 * Its queue declines a task while the pool can still grow and every present thread is busy, which
 * makes the executor start another thread, up to the maximum. A rejection that follows is handed
 * back to the queue unless the pool is shut down. dispatch wraps plain blocks into RunnableTask
 * before execution, and dispatchDefault fills in defaults chosen by a bit mask and then calls
 * dispatch.
 */
package scheduler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The scheduler's thread pool: corePoolSize threads kept, idle ones beyond it leave after
 * idleWorkerKeepAliveNs; each block runs as a RunnableTask of the worker it was dispatched with.
 */
public class CoroutineScheduler {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;
    public final ThreadPoolExecutor pool;

    public CoroutineScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        final AtomicInteger count = new AtomicInteger();
        // Math.max keeps the maximum at least the core size, which ThreadPoolExecutor requires and
        // otherwise refuses with IllegalArgumentException; for example core 4 and max 2 give a
        // maximum of 4, so the pool never grows beyond its core.
        this.pool = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), idleWorkerKeepAliveNs,
                TimeUnit.NANOSECONDS, new LinkedBlockingQueue<Runnable>() {
                    @Override
                    public boolean offer(Runnable runnable) {
                        // grow the pool towards maxPoolSize while every present thread is busy
                        ThreadPoolExecutor executor = CoroutineScheduler.this.pool;
                        if (executor != null && executor.getPoolSize() < executor.getMaximumPoolSize()
                                && executor.getActiveCount() >= executor.getPoolSize()) {
                            // Returning false makes ThreadPoolExecutor.execute try to add a
                            // non-core thread for the task; with 2 of at most 8 threads, both
                            // active, the task gets a third thread instead of waiting.
                            return false;
                        }
                        // Once the pool is at its maximum, or some thread is idle, the task goes
                        // into the unbounded queue.
                        return super.offer(runnable);
                    }
                }, new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        // The counter starts at 1, so the shared scheduler's threads are named
                        // DefaultDispatcher-worker-1, -2 and so on; daemon threads do not keep the
                        // JVM alive at exit.
                        Thread thread = new Thread(runnable, CoroutineScheduler.this.schedulerName + "-worker-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                }, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                        if (executor.isShutdown()) {
                            throw new RejectedExecutionException("Task " + runnable + " rejected from " + executor);
                        }
                        // Reached when the queue declined and adding a thread failed, for example
                        // because another task took the last free place; with the pool now full
                        // the re-offer lands in the queue, and execute is the further fallback.
                        if (!executor.getQueue().offer(runnable)) {
                            executor.execute(runnable);
                        }
                    }
                });
    }

    public void dispatch(Runnable block, Worker worker, boolean tailDispatch) {
        // Blocks that already are a Task run as given; others are wrapped with the submission time
        // from SchedulerConfig.clock and the worker.
        Task task = block instanceof Task ? (Task) block
                : new RunnableTask(block, SchedulerConfig.clock.nanoTime(), worker);
        pool.execute(task);
    }

    /** dispatch with defaults: bit 2 of mask leaves out the worker (AdStore.DEFAULT_WORKER), bit 4 the tail flag (false) */
    public static void dispatchDefault(CoroutineScheduler scheduler, Runnable block, Worker worker, boolean tailDispatch, int mask, Object unused) {
        // For example mask 6 replaces both arguments, mask 2 only the worker, and mask 0 passes
        // both through unchanged.
        if ((mask & 2) != 0) {
            worker = AdStore.DEFAULT_WORKER;
        }
        if ((mask & 4) != 0) {
            tailDispatch = false;
        }
        scheduler.dispatch(block, worker, tailDispatch);
    }
}
