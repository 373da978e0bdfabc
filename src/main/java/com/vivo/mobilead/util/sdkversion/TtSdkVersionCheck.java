/*
 * Tells whether the SDK version reported through the TTAdSdk ad manager exactly equals a decoded
 * expected version; a null reported version yields false.
 */
package com.vivo.mobilead.util.sdkversion;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkVersionCheck {

    public static boolean matchesVersion() {

        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        String expected = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        return expected.equals(sdkVersion);
    }

}
