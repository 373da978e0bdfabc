/*
 * TimeSource backed by System.nanoTime and shared through INSTANCE; its readings only measure
 * elapsed time, not wall-clock time.
 */
package scheduler;

public final class SystemTimeSource extends TimeSource {
    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    @Override // scheduler.TimeSource
    public long nanoTime() {
        return System.nanoTime();
    }
}
