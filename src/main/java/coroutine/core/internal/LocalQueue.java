package coroutine.core.internal;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A FIFO task queue shared by the scheduler's workers; singleConsumer says whether one worker alone
 * takes from it.
 */
public class LocalQueue<E> {
    public final boolean singleConsumer;
    public final ConcurrentLinkedQueue<E> items = new ConcurrentLinkedQueue<>();

    public LocalQueue(boolean singleConsumer) {
        this.singleConsumer = singleConsumer;
    }

    public boolean addTask(E element) {
        return items.offer(element);
    }

    public E removeFirstOrNull() {
        return items.poll();
    }

    public int getSize() {
        return items.size();
    }
}
