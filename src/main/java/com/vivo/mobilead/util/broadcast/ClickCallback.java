package com.vivo.mobilead.util.broadcast;

/**
 * Receives the payloads of the ad SDK's click broadcasts.
 */
public interface ClickCallback {
    void onPayload(IntentPayload payload);
}
