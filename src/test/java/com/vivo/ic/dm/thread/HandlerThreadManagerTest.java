/*
 * Tests the named worker threads of HandlerThreadManager and the delayed posting of
 * BackgroundTaskRunner. The named-thread tests find the worker by its thread name, drain its
 * looper so the idle quit is queued, then advance Robolectric's system clock past the ten-second
 * idle limit. One of them checks that a task posted while the quit is being handled still runs.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class HandlerThreadManagerTest {

    /**
     * Scans every live thread for the given name and returns null if none matches.
     */
    private static Thread find(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (name.equals(thread.getName())) {
                return thread;
            }
        }
        return null;
    }

    @Test
    public void namedThreadQuitsAfterTenIdleSeconds() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        // The name passed to post is also the worker thread's name, which find relies on.
        HandlerThreadManager.getInstance().post(ran::countDown, "idle-test");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread thread = find("idle-test");
        assertTrue(thread != null && thread.isAlive());
        // the task has run; wait until its thread has also scheduled the idle quit
        shadowOf(((HandlerThread) thread).getLooper()).idle();
        // Five seconds is short of the limit, so the thread must still be alive; the sleep gives
        // the worker time to act on the advanced clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertTrue(thread.isAlive());
        // Eleven seconds in total passes the ten-second limit; join waits up to 5 s for the quit.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void aTaskPostedWhileTheIdleQuitIsHandledStillRuns() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        final CountDownLatch ran = new CountDownLatch(2);
        manager.post(ran::countDown, "quit-race");
        Thread thread = find("quit-race");
        shadowOf(((HandlerThread) thread).getLooper()).idle();
        // Holding the manager's monitor makes the worker block once the due quit reaches code that
        // locks the same monitor, so the post inside this block races that quit.
        synchronized (manager) {
            // the idle quit is due: hold the thread at removeHandler, then post
            ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
            // BLOCKED means the worker is waiting on the monitor held here.
            while (thread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            manager.post(ran::countDown, "quit-race");
        }
        // Both tasks must run, which means the second post reached a live thread.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aDelayedTaskPostedFromTheWorkerWaitsForItsDelay() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        final AtomicBoolean ranAtOnce = new AtomicBoolean(true);
        final CountDownLatch posted = new CountDownLatch(1);
        BackgroundTaskRunner.post(() -> {
            // Posted from inside a background task, with a 1000 ms delay and normal priority.
            BackgroundTaskRunner.postDelayedWithPriority(() -> ran.set(true), 1000, Thread.NORM_PRIORITY);
            // Read right after posting, still on the worker; true would mean the delayed task had
            // already run.
            ranAtOnce.set(ran.get());
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertFalse("a task delayed by a second ran at once", ranAtOnce.get());
    }
}
