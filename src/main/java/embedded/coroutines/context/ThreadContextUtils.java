package embedded.coroutines.context;

import kotlin.coroutines.CoroutineContext;

/**
 * Which coroutine context the current thread runs: set while a coroutine's block runs, then put back.
 */
public final class ThreadContextUtils {
    public static final ThreadLocal<CoroutineContext> current = new ThreadLocal<>();

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        CoroutineContext old = current.get();
        current.set(context);
        return old;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == null) {
            current.remove();
        } else {
            current.set((CoroutineContext) oldState);
        }
    }
}
