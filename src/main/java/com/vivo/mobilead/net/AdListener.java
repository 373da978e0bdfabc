package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * Receives the outcome of an ad preload.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed(AdError error);
}
