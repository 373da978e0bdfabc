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

    /** The player retried after an error; state 0 means it gave up. */
    default void onRetry(int state) {
    }

    default void onFirstFrameRendered() {
    }
}
