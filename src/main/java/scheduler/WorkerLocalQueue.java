/*
 * LocalQueue of Task items, always built by passing false to the LocalQueue constructor.
 */
package scheduler;

import coroutine.core.internal.LocalQueue;

public final class WorkerLocalQueue extends LocalQueue<Task> {
    public WorkerLocalQueue() {
        super(false);
    }
}
