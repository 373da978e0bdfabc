/*
 * Receives a status notification, passing a marker listener as the payload.
 */
package ads.sdk.listener;

import listener.MarkerListener;

/**
 * 状态上报接口
 */
public interface AdStatusSink {
    void onStatus(MarkerListener listener);
}
