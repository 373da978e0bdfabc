package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

/**
 * Follows the result of an ad click (the download and install the click started) through the broadcast
 * manager, keyed by the ad's request id.
 */
public class ClickHandler {

    public static void register(AdModel adModel, ClickCallback callback) {
        if (adModel == null || callback == null) {
            return;
        }
        AdIdUtils.ensureRequestId(adModel);
        BroadcastManager.getInstance().addListener(adModel.getRequestId(), callback);
        BroadcastManager.getInstance().onListenerAdded(adModel.getRequestId());
    }

    /**
     * A result for the ad: its final state (3) ends the following.
     */
    public static void handleResult(IntentPayload payload, AdModel adModel, Activity activity) {
        if (payload != null && payload.getType() == 3) {
            onDismiss(adModel);
        }
    }

    public static void onDismiss(AdModel adModel) {
        if (adModel != null) {
            BroadcastManager.getInstance().removeListener(adModel.getRequestId());
        }
    }
}
