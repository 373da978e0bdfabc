/*
 * Declares a player similar to the playback listener, but it takes the source as an ad tag and
 * uses a flag marker instead of a signal.
 */
package ads.sdk.listener;

import listener.FlagMarker;

/**
 * 播放控制器监听器
 * 1-控制播放流程
 * 2-设置素材与来源
 */
public interface AdPlayerListener {
    void init();
    void setPoster(String coverUrl);
    void setSource(String adTag);
    void setFlag(FlagMarker flagMarker);
    void setVideo(String videoUrl);
    void play();
    void stop();
    void cancel();
}
