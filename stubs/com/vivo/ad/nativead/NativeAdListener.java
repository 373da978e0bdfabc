// Stand-in for the ad SDK's native ad callbacks (com.vivo.ad.nativead.NativeAdListener).
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onNoAD(AdError error);
}
