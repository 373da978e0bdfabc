/*
 * Holds the one ExecutorDispatcher shared process-wide, created at class load from AdStore's pool
 * settings.
 */
package scheduler;

/**
 * The scheduler shared by DefaultDispatcher.
 */
public final class SharedScheduler {
    public static final ExecutorDispatcher INSTANCE = new ExecutorDispatcher(
            AdStore.CORE_POOL_SIZE, AdStore.MAX_POOL_SIZE, AdStore.IDLE_WORKER_KEEP_ALIVE_NS, "DefaultDispatcher");
}
