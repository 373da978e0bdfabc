/*
 * Base class for scheduler work: a Runnable that carries a mutable submission time and Worker; the
 * no-argument constructor uses time 0 and AdStore.DEFAULT_WORKER.
 */
package scheduler;

public abstract class Task implements Runnable {
    public long submissionTime;
    public Worker taskContext;

    public Task() {
        this(0L, AdStore.DEFAULT_WORKER);
    }

    public Task(long submissionTime, Worker worker) {
        this.submissionTime = submissionTime;
        this.taskContext = worker;
    }
}
