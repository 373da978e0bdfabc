/*
 * Coroutine dispatcher singleton that hands each dispatched block to SharedScheduler.INSTANCE,
 * tagged with AdStore.DISPATCH_WORKER and with tail dispatch off.
 */
package scheduler;

import coroutine.core.CoroutineDispatcher;
import coroutine.core.internal.DispatcherChecks;

import kotlin.coroutines.CoroutineContext;

public final class DefaultDispatcher extends CoroutineDispatcher {
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    @Override // coroutine.core.CoroutineDispatcher
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        DispatcherChecks.checkParallelism(parallelism);
        // The count is validated first; a request of at least AdStore.CORE_POOL_SIZE returns this
        // dispatcher itself, and smaller ones get the base class's limited view.
        return parallelism >= AdStore.CORE_POOL_SIZE ? this : super.limitedParallelism(parallelism);
    }

    @Override // coroutine.core.CoroutineDispatcher
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.INSTANCE.submit(runnable, AdStore.DISPATCH_WORKER, false);
    }
}
