// Stand-in for the vendor ad service's settings: the external cache stays off.
package com.vivo.mobilead.util;

public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isExternalCacheEnabled() {
        return false;
    }
}
