// Stand-in for the ad SDK's interstitial ad (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd):
// loadAd() answers onAdReady or no fill; showAd() opens InterstitialVideoActivity with the plain ad.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {

    static UnifiedVivoInterstitialAd showing;

    private final Activity activity;
    private final AdParams params;
    final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || AdStandIn.noFill(params.getPositionId())) {
                    listener.onAdFailed(new VivoAdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG));
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        showing = this;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
    }
}
