/*
 * Receives video start with type and id, end, errors with a code, and progress as text.
 */
package ads.sdk.listener;

/**
 * 视频广告监听器
 * 1-视频播放回调
 * 2-进度和错误
 */
public interface VideoAdListener {
    void onVideoStart(String adType, String adId);
    void onVideoEnd();
    void onVideoError(String error, String code);
    void onVideoProgress(String progress);
}
