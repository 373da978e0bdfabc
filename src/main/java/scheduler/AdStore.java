package scheduler;

/**
 * The scheduler's shared constants: the worker a task gets when none is named (non-blocking, index 0)
 * and the shared pool's sizes.
 */
public final class AdStore {
    public static final Worker DEFAULT_WORKER = new IndexedWorker(0);
    /** The worker DefaultDispatcher dispatches with (non-blocking). */
    public static final Worker DISPATCH_WORKER = DEFAULT_WORKER;
    public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int MAX_POOL_SIZE = 2 * CORE_POOL_SIZE;
    public static final long IDLE_WORKER_KEEP_ALIVE_NS = 60_000_000_000L;
}
