/*
 * Resolves an xfermode name by returning PathResolver.withPrefix's result for it unchanged.
 */
package app.util.common;

import app.ad.log.PathResolver;

public class XfermodeHelper {

    public static String resolveXfermode(String name) {
        return PathResolver.withPrefix(name);
    }
}
