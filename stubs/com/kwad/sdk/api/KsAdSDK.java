// Stand-in for the Kuaishou ad SDK (no registry serves it): the SDK is not in this app, so it has no
// version.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
