/*
 * Contract for a task context: an integer index and a runTask hook that RunnableTask calls once
 * its runnable ends.
 */
package scheduler;

public interface Worker {
    int getIndex();

    void runTask();
}
