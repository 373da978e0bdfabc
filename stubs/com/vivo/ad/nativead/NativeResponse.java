// Stand-in for the ad SDK's loaded native ad (com.vivo.ad.nativead.NativeResponse): the plain ad's texts and image
// URLs (on the stand-in image server), an app not installed (status 0); registerView() reports the impression
// (onAdShow) once the container is on screen and a tap on a registered view as onClick.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * Returns the same fixed texts, image URLs and app status 0 for every ad, where the SDK's own
 * class returns the loaded ad's data; registerView reports onAdShow at most once per instance,
 * either at once or on the container's first attach.
 */
public class NativeResponse {

    private final int materialMode;
    private final NativeAdListener listener;
    private boolean shown;

    public NativeResponse(int materialMode, NativeAdListener listener) {
        this.materialMode = materialMode;
        this.listener = listener;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public String getAdMarkUrl() {
        return AdStandIn.imageUrl("ad_mark.png");
    }

    public String getIconUrl() {
        return AdStandIn.imageUrl("ad_icon.png");
    }

    public String getTitle() {
        return AdStandIn.TITLE;
    }

    public String getDesc() {
        return AdStandIn.DESC;
    }

    public int getAPPStatus() {
        return 0;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(AdStandIn.imageUrl("ad_image.png"));
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(NativeResponse.this);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            reportShow();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    reportShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void reportShow() {
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }
}
