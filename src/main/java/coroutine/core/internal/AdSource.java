package coroutine.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Resumption helpers of the coroutine internals.
 */
public final class AdSource {
    /**
     * Resumes the (intercepted) continuation with the result; onCancellation is only for cancellable
     * continuations, which these starters don't create.
     */
    public static <T> void resumeCancellableWith(Continuation<? super T> continuation, Object result, Function1<? super Throwable, Unit> onCancellation) {
        continuation.resumeWith(result);
    }
}
