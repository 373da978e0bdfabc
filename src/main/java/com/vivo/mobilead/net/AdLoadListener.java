package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdModel;

/**
 * Receives the outcome of an ad request.
 */
public interface AdLoadListener {
    void onSuccess(AdModel adModel);

    void onError(int code, String message);
}
