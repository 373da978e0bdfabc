// Stand-in for the ad SDK's banner ad (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd): loadAd() answers with
// a plain banner view (onAdReady) or no fill; on screen it reports onAdShow, a tap onAdClick, its "x" onAdClose.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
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
                listener.onAdReady(createView());
            }
        });
    }

    private View createView() {
        LinearLayout view = AdStandIn.creative(activity, "Banner");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = new TextView(activity);
        close.setText("x");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose();
            }
        });
        view.addView(close);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        bannerView = view;
        return view;
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
