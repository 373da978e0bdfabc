/*
 * Coroutine dispatcher backed by its own CoroutineScheduler, built once in the constructor from
 * the core and max pool sizes, the idle keep-alive in nanoseconds, and a name. dispatch goes
 * through CoroutineScheduler.dispatchDefault, while submit passes a runnable, a Worker and a
 * tail-dispatch flag straight to the scheduler.
 */
package scheduler;

import coroutine.core.ExecutorCoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

public class ExecutorDispatcher extends ExecutorCoroutineDispatcher {
    public final int corePoolSize;
    public final long idleWorkerKeepAliveNs;
    public final int maxPoolSize;
    public final String schedulerName;
    /**
     * Not final, so it can be replaced after construction.
     */
    public CoroutineScheduler scheduler;

    public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Must come after the four assignments, because createScheduler reads those fields.
        this.scheduler = createScheduler();
    }

    public final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(
            this.corePoolSize,
            this.maxPoolSize,
            this.idleWorkerKeepAliveNs,
            this.schedulerName
        );
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        CoroutineScheduler.dispatchDefault(this.scheduler, runnable, null, false, 6, null);
    }

    /**
     * Unlike dispatch, this lets the caller choose the Worker and whether to tail-dispatch.
     */
    public final void submit(Runnable runnable, Worker worker, boolean tailDispatch) {
        this.scheduler.dispatch(runnable, worker, tailDispatch);
    }
}
