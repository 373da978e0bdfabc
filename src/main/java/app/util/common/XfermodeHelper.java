package app.util.common;

import app.ad.sdk.core.util.ResourceUtils;

public class XfermodeHelper {

    public static String resolveXfermode(String name) {
        return ResourceUtils.withPrefix(name);
    }
}
