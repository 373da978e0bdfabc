/*
 * Checks that TaskExecutor runs one task at once and another no sooner than its 300 ms delay. A
 * latch of two counts both tasks, with a 10 s limit, and the delayed task stores its run time.
 */
package executor;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void runsTasksAfterTheirDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(2);
        long start = System.currentTimeMillis();
        // A one-element array lets the lambda hand its run time back to the test.
        final long[] delayedAt = new long[1];
        TaskExecutor.getInstance().execute(ran::countDown);
        TaskExecutor.getInstance().executeDelayed(() -> {
            delayedAt[0] = System.currentTimeMillis();
            ran.countDown();
        }, 300);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        // The gap is measured from before either task was queued, so it is at least the real
        // delay.
        assertTrue(delayedAt[0] - start >= 300);
    }
}
