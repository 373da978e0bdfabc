/*
 * Tells lifecycle tracking whether an activity class name counts; null names and names under the
 * two SDK package prefixes are excluded.
 */
package com.vivo.unionsdk;

/**
 * 生命周期跟踪忽略 SDK 自己的页面
 */
public class ActivityFilter {

    public static boolean isTracked(String className) {
        return className != null && !className.startsWith("com.vivo.unionsdk.") && !className.startsWith("com.vivo.sdkplugin.");
    }
}
