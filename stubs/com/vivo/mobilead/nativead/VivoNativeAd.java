// Stand-in for the ad SDK's native ad loader (com.vivo.mobilead.nativead.VivoNativeAd): loadAd() answers on the
// main thread with one plain NativeResponse (onADLoaded) or no fill (onNoAD). The material mode comes from the
// system property "adsdk.materialMode" (default 2, a picture ad; 4 = video).
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdStandIn;

import java.util.Collections;

public class VivoNativeAd {

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || AdStandIn.noFill(params.getPositionId())) {
                    listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG, null, null));
                    return;
                }
                int mode = Integer.getInteger("adsdk.materialMode", 2);
                listener.onADLoaded(Collections.singletonList(new NativeResponse(mode, listener)));
            }
        });
    }
}
