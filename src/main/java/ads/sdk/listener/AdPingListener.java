/*
 * Declares a single ping call that takes no arguments and returns nothing.
 */
package ads.sdk.listener;

/**
 * Ping监听器
 */
public interface AdPingListener {
    void ping();
}
