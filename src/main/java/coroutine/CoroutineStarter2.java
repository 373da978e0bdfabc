/*
 * Starts a Kotlin suspend block with a receiver as a cancellable coroutine and sends any failure
 * during start-up to the completion continuation. The six-argument overload clears onCancellation
 * when mask has the 4 bit set, then delegates; its last argument is ignored.
 */
package coroutine;

import coroutine.core.internal.AdSource;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoroutineStarter2 {

    public static  void startCoroutine(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        // Example: mask 4 or 6 drops the handler to null; mask 2 keeps the one passed in.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutine(block, receiver, completion, onCancellation);
    }

    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Builds the coroutine without interception, wraps it with the context's interceptor,
            // then AdSource.resumeCancellableWith resumes it with Unit so the body begins.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            Unit unit = Unit.INSTANCE;
            AdSource.resumeCancellableWith(intercepted, unit, onCancellation);
        } catch (Throwable throwable) {
            resumeWithException(completion, throwable);
        }
    }

    /**
     * Resumes the continuation with a failed Result, then rethrows the same throwable unchecked,
     * so both the continuation and the caller see it.
     */
    public static final void resumeWithException(Continuation<?> continuation, Throwable throwable) {
        try {
            Result.Companion companion = Result.Companion;
            Object failure = ResultKt.createFailure(throwable);
            continuation.resumeWith(failure);
            throw throwable;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
