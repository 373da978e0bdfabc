package coroutine.core;

import coroutine.core.internal.DispatcherChecks;

import kotlin.coroutines.CoroutineContext;

/**
 * Runs blocks (Runnables) of coroutines on some thread. limitedParallelism gives a view that runs at most
 * that many of them at once.
 */
public abstract class CoroutineDispatcher {

    public abstract void dispatch(CoroutineContext context, Runnable block);

    public CoroutineDispatcher limitedParallelism(int parallelism) {
        DispatcherChecks.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    /** A view of a dispatcher that lets at most {@code parallelism} blocks run at once; the rest wait in order. */
    public static final class LimitedDispatcher extends CoroutineDispatcher {
        public final CoroutineDispatcher dispatcher;
        public final int parallelism;
        public final java.util.ArrayDeque<Runnable> queue = new java.util.ArrayDeque<>();
        public int running;

        public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
            this.dispatcher = dispatcher;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(final CoroutineContext context, Runnable block) {
            synchronized (queue) {
                queue.add(block);
                if (running >= parallelism) {
                    return;
                }
                running++;
            }
            dispatcher.dispatch(context, new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        Runnable next;
                        synchronized (queue) {
                            next = queue.poll();
                            if (next == null) {
                                running--;
                                return;
                            }
                        }
                        try {
                            next.run();
                        } catch (Throwable t) {
                            Thread current = Thread.currentThread();
                            current.getUncaughtExceptionHandler().uncaughtException(current, t);
                        }
                    }
                }
            });
        }
    }
}
