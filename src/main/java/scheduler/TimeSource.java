/*
 * Abstract clock giving a nanoTime reading, so scheduler timing can come from SystemTimeSource or
 * another subclass.
 */
package scheduler;

public abstract class TimeSource {
    public abstract long nanoTime();
}
