/*
 * Playback callbacks from a video ad view, each given the view that raised it: init, loading,
 * ready with a long time, start, pause, complete, error with an AdError2, cached, and page open
 * and close.
 */
package media.player.ad.video.view;

import app.ads.sdk.core.util.AdError2;
import app.ads.view.AdListener;
import app.ads.view.AdViewBase;

/**
 * 视频广告的播放状态回调，经 AdViewBase.setAdListener 交给广告视图
 */
public interface VideoStateListener extends AdListener {
    void onVideoReady(AdViewBase videoView, long time);

    void onVideoInit(AdViewBase videoView);

    void onVideoStart(AdViewBase videoView);

    void onVideoPause(AdViewBase videoView);

    void onVideoComplete(AdViewBase videoView);

    void onVideoError(AdViewBase videoView, AdError2 error);

    void onVideoCached(AdViewBase videoView);

    void onVideoLoading(AdViewBase videoView);

    void onVideoPageOpen(AdViewBase videoView);

    void onVideoPageClose(AdViewBase videoView);
}
