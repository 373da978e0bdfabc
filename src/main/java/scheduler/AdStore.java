package scheduler;

/**
 * The scheduler's shared constants: the worker a task gets when none is named (non-blocking, index 0).
 */
public final class AdStore {
    public static final Worker DEFAULT_WORKER = new IndexedWorker(0);
}
