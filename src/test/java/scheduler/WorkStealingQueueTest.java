/*
 * Checks the stealing order of WorkStealingQueue and that drain moves every task into a
 * WorkerLocalQueue.
 */
package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.jvm.internal.Ref;

import org.junit.Test;

public class WorkStealingQueueTest {
    private static Task task(long submitted) {
        // The submitted time decides when a task may be stolen; 0 makes it old enough at once.
        return new RunnableTask(() -> { }, submitted, AdStore.DEFAULT_WORKER);
    }

    @Test
    public void anotherWorkerStealsBufferedThenLifoTasks() {
        WorkStealingQueue owner = new WorkStealingQueue();
        Task first = task(0);
        Task second = task(0);
        assertNull(owner.pushTask(first, false));
        assertNull(owner.pushTask(second, false));
        assertEquals(2, owner.getTotalSize());

        Ref.ObjectRef<Task> stolen = new Ref.ObjectRef<>();
        // -1 means a task was taken into stolen.element; the buffered first task comes before the
        // second.
        assertEquals(-1L, owner.trySteal(2, stolen));
        assertSame(first, stolen.element);
        assertEquals(-1L, owner.trySteal(2, stolen));
        assertSame(second, stolen.element);
        // -2 once both tasks are gone.
        assertEquals(-2L, owner.trySteal(2, stolen));

        // a task that has just entered the LIFO slot may not be stolen yet
        Task fresh = task(SchedulerConfig.clock.nanoTime());
        owner.pushTask(fresh, false);
        // A positive result leaves the young task in place, as the poll below shows.
        assertTrue(owner.trySteal(2, stolen) > 0);
        assertSame(fresh, owner.pollLifoOrBuffer());
    }

    @Test
    public void drainHandsEveryTaskToTheSharedQueue() {
        WorkStealingQueue owner = new WorkStealingQueue();
        WorkerLocalQueue shared = new WorkerLocalQueue();
        for (int i = 0; i < 3; i++) {
            owner.pushTask(task(0), false);
        }
        owner.drain(shared);
        assertEquals(0, owner.getTotalSize());
        assertEquals(3, shared.getSize());
    }
}
