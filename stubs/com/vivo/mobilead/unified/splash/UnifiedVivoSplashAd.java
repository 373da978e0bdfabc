// Stand-in for the ad SDK's splash ad (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd): loadAd() answers on
// the main thread with a plain splash view (onAdReady) or no fill (onAdFailed); once the view is attached it
// reports onAdShow, counts down 5 s to onAdTimeOver; its "Skip" button gives onAdSkip, a tap on it onAdClick.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {

    static final long SHOW_TIME = 5000L;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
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
        LinearLayout view = AdStandIn.creative(activity, "Splash");
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    listener.onAdTimeOver();
                }
            }
        };
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.cancel(timeOver);
                if (finish()) {
                    listener.onAdSkip();
                }
            }
        });
        view.addView(skip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished) {
                    listener.onAdClick();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow();
                    AdStandIn.postDelayed(timeOver, SHOW_TIME);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }
}
