package com.vivo.mobilead.util;

import java.util.UUID;

/**
 * Ids for one run of an ad's download flow.
 */
public class DeviceUtils {

    public static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
