package embedded.coroutines;

/**
 * Debug switches of the coroutine internals: internal assertions run when the JVM runs with -ea.
 */
public final class DebugFlags {
    public static boolean assertionsEnabled() {
        return DebugFlags.class.desiredAssertionStatus();
    }
}
