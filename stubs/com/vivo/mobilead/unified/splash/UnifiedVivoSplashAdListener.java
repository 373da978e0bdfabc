// Stand-in for the ad SDK's splash callbacks (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener).
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdFailed(VivoAdError error);

    void onAdReady(View view);

    void onAdClick();

    void onAdTimeOver();
}
