/*
 * Loads interstitials by slot id through the SDK and keeps each ad object in a map until it closes
 * or fails. onAdReady marks the slot ready, showAd displays the stored object, and the SDK close
 * event removes it and releases the slot. closeAd does not touch the map: it finishes the activity
 * held by AdAdapter.plaqueActivity if that activity is still alive.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import app.ad.log.LogUtils;
import app.launch.SdkManager;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * 插屏广告：加载、展示，关闭后释放
 */
public class InterstitialAdController {
    private static final String TAG = "InterstitialAdController";
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();

    public void loadAd(final AdItem item) {
        AdParams adParams = new AdParams.Builder(item.getPositionId()).build();
        // Listener events become slot reports. A show also counts an exposure, and a failure
        // records loadError|code|msg and sets FAILED.
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SdkManager.getInstance().getTopActivity(), adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logDebug(TAG, "interstitial ready " + item.getId());
                item.reportReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                LogUtils.logDebug(TAG, "interstitial failed " + error.getCode() + " " + error.getMsg());
                interstitialAds.remove(item.getId());
                item.reportLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                item.reportShow();
                item.reportExposure();
            }

            @Override
            public void onAdClick() {
                item.reportClick();
            }

            @Override
            public void onAdClose() {
                interstitialAds.remove(item.getId());
                item.release();
            }
        });
        interstitialAds.put(item.getId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdItem item, AdViewHost host) {
        // Entries exist from loadAd until failure, close or removeAd; outside that window the show
        // is reported as a failure.
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(item.getId());
        if (interstitialAd == null) {
            item.reportFailure("showInterstitial", "no interstitial loaded");
            return;
        }
        interstitialAd.showAd();
    }

    public void closeAd(AdItem item) {
        // plaqueActivity is a weak reference, so the activity may already be gone; an activity
        // that is already finishing is left alone.
        android.app.Activity activity = com.app.ad.adapter.AdAdapter.plaqueActivity != null
                ? com.app.ad.adapter.AdAdapter.plaqueActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void removeAd(AdItem item) {
        // Only removes the object; nothing is reported and the slot state is unchanged.
        interstitialAds.remove(item.getId());
    }
}
