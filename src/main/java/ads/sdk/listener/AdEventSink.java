/*
 * Receives results as marker objects and events as string tokens.
 */
package ads.sdk.listener;

import listener.ResultMarker;

/**
 * 事件输出接口
 */
public interface AdEventSink {
    void onResult(ResultMarker result);
    void onEvent(String token);
}
