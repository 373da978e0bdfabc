package com.yh.gwdmm.vivo;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The emulated device's storage: Robolectric's device has no shared storage volume, so
 * Environment.isExternalStorageManager() fails on it; this app does not hold all-files access, so the answer is
 * false, as on a device.
 */
@Implements(Environment.class)
public class ShadowDeviceStorage extends ShadowEnvironment {

    @Implementation
    protected static boolean isExternalStorageManager() {
        return false;
    }
}
