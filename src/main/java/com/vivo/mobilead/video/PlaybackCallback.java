package com.vivo.mobilead.video;

/**
 * Receives a video player's playback events.
 */
public interface PlaybackCallback {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onProgress(int position, int duration);

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}
