/*
 * Callback with a single method that receives one action string.
 */
package app.config;

public interface MessageCallback {
    void onMessage(String action);
}
