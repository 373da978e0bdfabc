/*
 * Compares the version string reported by KsAdSDK with a decoded expected string; a null reported
 * version yields false.
 */
package com.vivo.mobilead.util.sdkversion;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.kwad.sdk.api.KsAdSDK;

public class KsSdkVersionCheck {

    public static boolean matchesVersion() {
        String version = KsAdSDK.getSDKVersion();
        String expected = HexDecryptUtils.decrypt(new byte[]{}, 163);
        return expected.equals(version);
    }

}
