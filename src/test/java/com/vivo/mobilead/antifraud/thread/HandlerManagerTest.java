/*
 * Checks HandlerManager's background handlers. A post with an id runs on a thread other than the
 * main one and sees that id as current. Posting the same runnable twice with the replace flag
 * gives one run. quitAll stops that thread and drops the instance, so getInstance builds a new
 * one.
 */
package com.vivo.mobilead.antifraud.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HandlerManagerTest {

    @Test
    public void postsRunOnTheNamedThreadReplaceAndQuit() throws Exception {
        final HandlerManager manager = HandlerManager.getInstance();
        // The arrays let the lambda hand results back, and the latch's countDown/await pair makes
        // its writes visible to the reads after await.
        final int[] seenId = new int[1];
        final Thread[] seenThread = new Thread[1];
        final CountDownLatch ran = new CountDownLatch(1);
        manager.post(() -> {
            seenId[0] = manager.getCurrentId();
            seenThread[0] = Thread.currentThread();
            ran.countDown();
        }, 2);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(2, seenId[0]);
        assertTrue(seenThread[0] != Looper.getMainLooper().getThread());

        // a replaced post runs once
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        Runnable counted = runs::incrementAndGet;
        // Arguments are runnable, handler id 4, delay 300 ms and replace flag; the second call
        // with the flag leaves a single pending run of counted.
        manager.post(counted, 4, 300, true);
        manager.post(counted, 4, 300, true);
        // The 600 ms post, without the flag, comes due after the 300 ms one on the same handler,
        // so once it has run the counted post has had its turn.
        manager.post(done::countDown, 4, 600, false);
        // Moves the clock forward 700 ms, past both delays, so both posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, runs.get());

        HandlerManager.quitAll();
        // join waits at most 5 seconds, and the thread must have ended by then.
        seenThread[0].join(5000);
        assertFalse(seenThread[0].isAlive());
        assertTrue(HandlerManager.getInstance() != manager);
    }
}
