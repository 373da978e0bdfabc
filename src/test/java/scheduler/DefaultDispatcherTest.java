/*
 * Exercises DefaultDispatcher.instance with real threads and latches: a block runs on a thread
 * named DefaultDispatcher-worker-…, a limit of 1 never lets two blocks overlap and survives a
 * block that throws, and the pool grows past AdStore.CORE_POOL_SIZE when every core thread is
 * blocked. Each step waits on a CountDownLatch for at most 5 s, so a hang fails instead of
 * blocking the run.
 */
package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import coroutine.core.CoroutineDispatcher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class DefaultDispatcherTest {
    @Test
    public void runsBlocksOnTheSharedPoolAndLimitsParallelism() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        String[] thread = new String[1];
        DefaultDispatcher.instance.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0].startsWith("DefaultDispatcher-worker-"));
        // A limit equal to the core pool size gives back the same dispatcher instead of a wrapper.
        assertSame(DefaultDispatcher.instance, DefaultDispatcher.instance.limitedParallelism(AdStore.CORE_POOL_SIZE));

        CoroutineDispatcher one = DefaultDispatcher.instance.limitedParallelism(1);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            one.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                // Records the highest number of blocks running at once.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    // The 20 ms sleep gives blocks time to overlap if the limit were not kept.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A peak of 1 means the six blocks ran strictly one after another.
        assertEquals(1, most.get());

        // a block that throws gives its slot back: the next block still runs
        CountDownLatch next = new CountDownLatch(1);
        one.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            throw new IllegalStateException("block failed");
        });
        // If the thrown exception kept the only slot, this block would never run and the latch
        // would time out.
        one.dispatch(EmptyCoroutineContext.INSTANCE, next::countDown);
        assertTrue(next.await(5, TimeUnit.SECONDS));

        // with every core thread held by a waiting block, the pool grows for the next block
        CountDownLatch started = new CountDownLatch(AdStore.CORE_POOL_SIZE);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < AdStore.CORE_POOL_SIZE; i++) {
            DefaultDispatcher.instance.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                started.countDown();
                try {
                    // Holds a core thread for up to 10 s or until release opens.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        assertTrue(started.await(5, TimeUnit.SECONDS));
        CountDownLatch extra = new CountDownLatch(1);
        // This block can only run on a thread beyond the core pool, since every core thread is
        // waiting.
        DefaultDispatcher.instance.dispatch(EmptyCoroutineContext.INSTANCE, extra::countDown);
        assertTrue(extra.await(5, TimeUnit.SECONDS));
        // Frees the held workers; without it each would stay blocked for the full 10 s.
        release.countDown();
    }
}
