/*
 * Passes message-ad loading, pausing and timeout cleanup to the same-package NativeAdManager, and
 * display to ad.nativeview.NativeAdManager. The two share a simple name, so the field type is
 * written in full.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import ad.nativeview.NativeAdManager;

/**
 * 原生信息流（消息）广告：与原生广告同样加载成 NativeAdData，打开时交给原生广告view展示
 */
public class NativeAdController {
    private final ad.interstitial.plaque.NativeAdManager loader = new ad.interstitial.plaque.NativeAdManager();

    public void loadMsg(AdItem item) {
        loader.loadAD(item);
    }

    public void openSplash(AdItem item, AdViewHost host) {
        // A false return is treated as "no native data loaded"; reportMissing then marks the slot
        // FAILED.
        if (!NativeAdManager.getInstance().dispatchNativeAd(item, host)) {
            item.reportMissing("openMsg", "no native ad loaded", "", "");
        }
    }

    public void clearTimeOutAd(AdItem item) {
        loader.clearTimeOutAd(item);
    }

    public void onPause() {
        loader.onPause();
    }

    public void onResume() {
        loader.onResume();
    }
}
