/*
 * Declares a state holder that can be initialized, started and stopped, that stores and reports
 * state, and that binds a token marker listener.
 */
package ads.sdk.listener;

import listener.TokenMarker;

/**
 * 状态持有器
 * 1-提供广告生命周期
 * 2-绑定统一监听器
 */
public interface AdStateHolder {
    void init();
    void start();
    void stop();
    void setState(String state);
    int getState();
    void bindStateListener(TokenMarker listener);
}
