/*
 * Thin wrappers over android.util.Log that prefix every tag with "_V_", so all output from these
 * helpers can be filtered by one prefix. Each method returns Log's own result, and the Throwable
 * variants also log the stack trace. For example, debug("Net", "ok") writes at debug level under
 * the tag "_V_Net".
 */
package log;

import android.util.Log;

public class LogUtil {

    public static int debug(String name, String message) {
        return Log.d(tag(name), message );
    }

    public static int debugThrowable(String name, String message, Throwable throwable) {
        return Log.d(tag(name), message, throwable);
    }

    public static int error(String name, String message) {
        return Log.e(tag(name), message );
    }

    public static int errorThrowable(String name, String message, Throwable throwable) {
        return Log.e(tag(name), message, throwable);
    }

    public static int info(String name, String message) {
        return Log.i(tag(name), message );
    }

    public static int infoThrowable(String name, String message, Throwable throwable) {
        return Log.i(tag(name), message, throwable);
    }

    /**
     * String concatenation turns a null name into "_V_null" rather than throwing.
     */
    public static String tag(String name) {
        return  "_V_" + name;
    }

    public static int verbose(String name, String message) {
        return Log.v(tag(name), message );
    }

    public static int verboseThrowable(String name, String message, Throwable throwable) {
        return Log.v(tag(name), message, throwable);
    }

    public static int warn(String name, String message) {
        return Log.w(tag(name), message );
    }

    public static int warnThrowable(String name, String message, Throwable throwable) {
        return Log.w(tag(name), message, throwable);
    }
}
