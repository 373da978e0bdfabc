/*
 * Callback with a single method that receives a filter and an event string.
 */
package app.config;

public interface PairCallback {
    void onCallBack(String filter, String event);
}
