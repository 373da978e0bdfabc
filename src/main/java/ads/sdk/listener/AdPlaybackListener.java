/*
 * Declares playback control: set the video, poster and source URLs, attach a signal marker, then
 * play, stop or cancel.
 */
package ads.sdk.listener;

import listener.SignalMarker;

/**
 * 信号播放监听器
 * 1-接入信号
 * 2-设置播放参数
 */
public interface AdPlaybackListener {
    void init();
    void setVideo(String url);
    void setPoster(String url);
    void setSource(String url);
    void play();
    void stop();
    void cancel();
    void setSignal(SignalMarker signal);
}
