// Stand-in for an outside SDK's debug logger (no registry serves it): writes to the Android log.
package thirdparty.sdk.core.debug.logging;

import android.util.Log;

public class DebugLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
