/*
 * Checks whether PlatformVersionSource reports exactly the decoded expected SDK version string.
 */
package com.vivo.mobilead.util.sdkversion;

import thirdparty.ads.sdk.platform.core.version.PlatformVersionSource;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class SdkVersionCheck {

    public static boolean matchesVersion() {
        String version = PlatformVersionSource.getSdkVersion();
        String expected = HexDecryptUtils.decrypt(new byte[]{}, 80);
        // Calling equals on the decoded value means a null reported version gives false instead of
        // an exception.
        if (expected.equals(version)) {
            return true;
        }
        return false;
    }

}
