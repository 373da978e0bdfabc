// Stand-in for the ad SDK's banner ad (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd): loadAd() answers with
// a banner view (onAdReady) or no fill; on screen it reports onAdShow, a tap onAdClick, its "x" onAdClose. The view
// is the SDK's own AdCardView bound to the plain ad; its colours are hidden strings, so while they are, its build
// stops (IllegalArgumentException from Color.parseColor) and a plain banner view shows the ad instead.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.card.AdCardView;
import com.vivo.mobilead.unified.base.view.card.BaseAdView;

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
        View view = createCard();
        if (view == null) {
            view = createPlainView();
        }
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

    private View createCard() {
        AdModel adModel = AdStandIn.adModel();
        AdCardView card = new AdCardView(activity);
        card.setActionCallback(new BaseAdView.ActionCallback() {
            @Override
            public void onAdClick(AdModel ad, ClickInfo clickInfo) {
                listener.onAdClick();
            }

            @Override
            public void onButtonClick(AdModel ad, ClickInfo clickInfo) {
                listener.onAdClick();
            }

            @Override
            public void onCloseClick() {
                listener.onAdClose();
            }
        });
        try {
            card.bindData(adModel, 0);
        } catch (IllegalArgumentException e) {
            Log.w("UnifiedVivoBannerAd", "banner card not built: " + e.getMessage());
            return null;
        }
        return card;
    }

    private View createPlainView() {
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
        return view;
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
