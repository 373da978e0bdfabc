package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/**
 * Receives the outcome of an ad-list request.
 */
public interface AdListListener {
    void onSuccess(List<AdModel> adModels);

    void onError(int code, String message);
}
