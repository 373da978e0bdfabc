// Stand-in for the ad SDK's interstitial ad (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd):
// loadAd() answers onAdReady or no fill; showAd() shows the plain ad in the SDK's own InterstitialAdDialog (show,
// click and close reported to the listener). The dialog's colours are hidden strings, so while they are, its
// build stops (IllegalArgumentException from Color.parseColor) and InterstitialVideoActivity shows the ad instead.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.vivo.ad.dialog.DialogContainer;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.popup.InterstitialAdDialog;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.video.VideoAd;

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
        AdModel adModel = AdStandIn.adModel();
        AdMaterial material = adModel.getMaterial();
        material.setIconUrl(AdStandIn.imageUrl("icon.png"), false);
        material.setMaterialType(20);
        AdDetailInfo detail = new AdDetailInfo();
        detail.setTitle(AdStandIn.TITLE);
        adModel.setDetail(detail);
        InterstitialAdDialog dialog;
        try {
            dialog = new InterstitialAdDialog(activity, adModel, adModel.getDetailInfo(), new DialogContainer(activity, 0),
                    params.getPositionId(), new AdWidgetClickListener() {
                        @Override
                        public void onClick(View view, ClickInfo clickInfo) {
                            listener.onAdClick();
                        }
                    }, new VideoAd(), 0);
        } catch (IllegalArgumentException e) {
            Log.w("UnifiedVivoInterstitialAd", "interstitial dialog not built: " + e.getMessage());
            showing = this;
            activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
            return;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
    }
}
