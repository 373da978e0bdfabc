// Stand-in for the ad SDK's float icon callbacks (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener).
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);
}
