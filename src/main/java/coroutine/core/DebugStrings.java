package coroutine.core;

/**
 * Short debug forms of objects: simple class name and identity hash in hex.
 */
public final class DebugStrings {
    public static String classSimpleName(Object value) {
        return value.getClass().getSimpleName();
    }

    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
