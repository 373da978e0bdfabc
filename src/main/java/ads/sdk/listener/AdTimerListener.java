/*
 * Receives timer start, tick and stop notifications, and each tick carries a pause flag.
 */
package ads.sdk.listener;

/**
 * 广告计时监听器
 * 1-暂停/恢复计时
 */
public interface AdTimerListener {
    void onTimerStart();
    void onTimerTick(boolean pauseFlag);
    void onTimerStop();
}
