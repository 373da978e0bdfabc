/*
 * Task that wraps a plain Runnable together with its submission time and the Worker that is told
 * when it finishes.
 */
package scheduler;

import coroutine.core.DebugStrings;

public final class RunnableTask extends Task {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long submissionTime, Worker worker) {
        super(submissionTime, worker);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            // In a finally block, so the worker's runTask still runs when the runnable throws; the
            // exception then propagates.
            this.taskContext.runTask();
        }
    }

    @Override
    public String toString() {
        return "Task[" +
            DebugStrings.classSimpleName(this.runnable) +
            '@' +
            DebugStrings.hexAddress(this.runnable) +
            ", " +
            this.submissionTime +
            ", " +
            this.taskContext +
            ']';
    }
}
