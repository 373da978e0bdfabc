// Stand-in for the ad SDK's reward video (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd): loadAd()
// answers onAdReady or no fill; showAd(activity) opens RewardVideoActivity, which plays the plain video.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {

    static UnifiedVivoRewardVideoAd showing;

    private final Activity activity;
    private final AdParams params;
    final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity host) {
        if (!ready) {
            return;
        }
        ready = false;
        showing = this;
        host.startActivity(new Intent(host, RewardVideoActivity.class));
    }
}
