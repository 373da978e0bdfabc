/*
 * Shows one native ad full screen for the index passed in the launching Intent, and lets the user
 * close it only after a countdown. onCreate reads the index, fetches the ad data from
 * NativeAdManager, wraps it in a NativeAdView2 and hands it an AdViewHost whose addADView callback
 * fills the ad and banner containers. startCountdown then runs the timer and arms the close
 * button. The static accessors expose the fields to code outside the class.
 */
package com.ads.splash;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import ad.nativeview.NativeAdManager;
import app.ad.holder.NativeAdData;
import ad.pair.NativeAdView2;
import com.ixletro.CircleCountdownView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();

    public NativeAdView2 adController;
    public LinearLayout adContainer;
    public LinearLayout bannerContainer;

    public CircleCountdownView countdownView;
    public ImageView closeButton;
    public NativeAdData adData;
    public int index;

    /**
     * Must run after onCreate has looked up the views, since the delayed task, the posted task and
     * the listener all read countdownView and closeButton. The delayed task and the timer both use
     * 15000 ms, so the close button appears as the countdown finishes.
     */
    public final void startCountdown() {
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15_000);

        countdownView.setVisibility(View.VISIBLE);
        // setDuration and start2 are deferred through the view's own message queue instead of
        // running inside onCreate.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDuration(15_000);
                countdownView.start2(0L);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first successful tap clears adController, so a second tap does nothing
                    // and the ad is not closed or destroyed twice. If close throws, finish is
                    // skipped and adController stays set.
                    if (adController != null) {
                        adController.close();
                        // Uses the same index that fetched the native data in onCreate to look up
                        // the ad object in AdManager2.
                        AdManager2.obtain().getAdById(index).destory();
                        adController = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logWithStackTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 113));

        setContentView(R.layout.ou6);

        // -1 is returned when the extra is absent; that case is logged and the activity finishes
        // before any ad or view is set up, so startCountdown never runs.
        index = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 24), -1);
        if (index == -1) {
            LogUtils.logWithStackTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 110));
            finish();
            return;
        }

        // The cast assumes NativeAdManager holds a NativeAdData for this index.
        adData = (NativeAdData) NativeAdManager.getInstance().getNativeDataById(index);
        adController = new NativeAdView2(this, adData);

        adContainer = findViewById(R.id.ad_container);
        bannerContainer = findViewById(R.id.t5r);
        countdownView = findViewById(R.id.vwd);
        closeButton = findViewById(R.id.reo);

        adController.show(new AdViewHost() {
            @Override
            public void addADView(View adView, String url) {
                // Keeps the ad view's own layout params when it has them; otherwise -1, -1 makes
                // it fill its parent in both directions.
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(-1, -1);
                }
                adView.setLayoutParams(params);

                // Both containers are cleared first, so a repeated callback replaces the views
                // rather than stacking them.
                adContainer.removeAllViews();
                adContainer.addView(adView);

                bannerContainer.removeAllViews();
                bannerContainer.addView(adController.getInfoLayout());
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });

        startCountdown();
    }

    /**
     * The empty body swallows the back key, so the screen closes only through the close button or
     * the missing-index path.
     */
    @Override
    public void onBackPressed() {

    }

    public static LinearLayout getAdContainer(SplashAdActivity activity) {
        return activity.adContainer;
    }

    public static LinearLayout getBannerContainer(SplashAdActivity activity) {
        return activity.bannerContainer;
    }

    public static NativeAdView2 getAdController(SplashAdActivity activity) {
        return activity.adController;
    }

    /**
     * Returns the stored value so the call can be used inside an expression.
     */
    public static NativeAdView2 setAdController(SplashAdActivity activity, NativeAdView2 o) {
        activity.adController = o;
        return o;
    }

    public static int getIndex(SplashAdActivity activity) {
        return activity.index;
    }

    public static CircleCountdownView getCountdownView(SplashAdActivity activity) {
        return activity.countdownView;
    }

    public static ImageView getCloseButton(SplashAdActivity activity) {
        return activity.closeButton;
    }
}
