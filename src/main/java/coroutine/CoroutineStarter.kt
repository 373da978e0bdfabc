/*
 * Starts a suspend lambda with a receiver on the calling thread, with no dispatch. It hands the
 * lambda's outcome to the completion continuation unless the lambda suspends, in which case the
 * lambda resumes completion itself later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import embedded.coroutines.context.ThreadContextUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.jvm.functions.Function2

/**
 * Runs the block in the caller's thread and resumes [completion] directly with its result.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val r: Any? = try {
        val context = completion.context
        // Installs the completion context's thread-local state only for this call; the finally
        // restores it even when the block throws.
        val threadState = ThreadContextUtils.updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } finally {
            ThreadContextUtils.restoreThreadContext(context, threadState)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes a failure result, and returning here keeps completion from
        // being resumed a second time.
        completion.resumeWith(Result.failure(e))
        return
    }
    if (r === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    completion.resumeWith(Result.success(r as T))
}
