package scheduler;

/**
 * Settings of the work-stealing scheduler: its clock, and how long a task must have waited in a
 * worker's LIFO slot before another worker may steal it.
 */
public final class SchedulerConfig {
    public static TimeSource clock = SystemTimeSource.INSTANCE;
    public static long stealDelayNanos = 100_000L;
}
