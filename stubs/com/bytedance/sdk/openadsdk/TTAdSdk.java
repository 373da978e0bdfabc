// Stand-in for the Pangle ad SDK (no registry serves it): the SDK is not in this app, so its manager has no
// version.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return null;
        }
    }
}
