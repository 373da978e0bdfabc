package com.vivo.mobilead.callback;

import log.LogUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * Common logger class
 */
public final class Logger {
    private static boolean enabled = false;

    /**
     * Logs the given object when logging is enabled
     *
     * @param obj object to log
     */
    public static void log(final Object obj) {
        if (!enabled) {
            return;
        }

        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        if (null != obj) {
            tag = obj.toString();
        }
        LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2), tag);
    }
}
