package coroutine.core;

/**
 * A dispatcher backed by its own pool of threads.
 */
public abstract class ExecutorCoroutineDispatcher extends CoroutineDispatcher {
}
