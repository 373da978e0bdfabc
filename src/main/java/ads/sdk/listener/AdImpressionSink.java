/*
 * Receives an impression notification, passing a completion listener as the sink.
 */
package ads.sdk.listener;

import listener.CompleteListener;

/**
 * 展示事件接口
 * 1-承接展示事件上报
 */
public interface AdImpressionSink {
    void onImpression(CompleteListener sink);
}
