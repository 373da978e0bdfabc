/*
 * Handles network concerns: receiving event markers, resolving a value by key against an expected
 * value, and reporting results and error status.
 */
package ads.sdk.listener;

import listener.EventMarker;

/**
 * 广告网络监听器
 * 1-解析网络值
 * 2-回传网络事件
 */
public interface AdNetworkListener {
    void onNetworkEvent(EventMarker event);
    String resolveNetwork(String key, String expected);
    void onNetworkResult(String key, String expected);
    void onNetworkStatus(String error);
}
