/*
 * Checks both coroutine starters with a plain Java Continuation that records what each resumeWith
 * receives. Every block returns without suspending, so its value or thrown exception is expected
 * to arrive synchronously and in call order. Indexes 0 and 1 hold the two successes, and index 2
 * holds the failure.
 */
package coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineStarterTest {
    /**
     * A success arrives as the bare value and a failure as a Result.Failure wrapping the
     * exception, because Kotlin's Result is an inline class.
     */
    private static Continuation<Object> collect(List<Object> results) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
    }

    @Test
    public void startersRunTheBlockAndHandBackItsResultOrFailure() {
        List<Object> results = new ArrayList<>();
        Function2<Object, Object, Object> block = (receiver, continuation) -> "ran with " + receiver;
        CoroutineStarterKt.startCoroutine(block, "R", collect(results));
        CoroutineStarter2.startCoroutine(block, "S", collect(results), null);
        assertEquals("ran with R", results.get(0));
        assertEquals("ran with S", results.get(1));

        // One instance is kept, so the check can show the thrown exception is handed back
        // unchanged.
        IllegalStateException boom = new IllegalStateException("boom");
        Function2<Object, Object, Object> failing = (receiver, continuation) -> {
            throw boom;
        };
        CoroutineStarterKt.startCoroutine(failing, "R", collect(results));
        assertTrue(results.get(2) instanceof Result.Failure);
        assertEquals(boom, ((Result.Failure) results.get(2)).exception);
    }
}
