/*
 * A contract for a component that is set up with a context and tag, registers retry handling, and
 * takes reward results.
 */
package ads.sdk.listener;

import android.content.Context;

import listener.ErrorListener;

/**
 * 激励结果接收器
 * 1-接收激励结果
 * 2-初始化与重试注册
 */
public interface AdRewardSink {
    void init(Context context, String tag);
    void register(int retryCount, ErrorListener listener);
    void onResult(boolean result, String state);
}
