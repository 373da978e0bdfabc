/*
 * Rejects a parallelism below 1 with IllegalArgumentException, so limitedParallelism never builds
 * a view that can run nothing.
 */
package coroutine.core.internal;

public final class DispatcherChecks {
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
