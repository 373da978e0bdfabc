// Stand-in for the vendor's VirtualView widgets of the ad service (not rebuilt): a template view that plays the ad's video
// in a plain VideoView and reports playback to its listener.
package com.vivo.mobilead.unified.base.virtual.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.PlaybackCallback;

public class VideoControlView extends NativeViewBase {
    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackCallback playListener;
    private boolean autoPlay;
    private boolean mute;
    private boolean showProgress = true;
    private boolean showCover;
    private int videoWidth;
    private int videoHeight;
    private String materialId;
    private String positionId;
    private int resumePosition;
    private long prepareTime;
    private long loadDuration;
    private int stallCount;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playListener != null && videoView.isPlaying()) {
                playListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public VideoControlView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        videoView = new VideoView(context.forViewConstruction());
        __mNative = videoView;
        videoView.setOnPreparedListener(mp -> {
            loadDuration = SystemClock.elapsedRealtime() - prepareTime;
            mp.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
            if (playListener != null) {
                playListener.onPrepared();
            }
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && playListener != null) {
                playListener.onFirstFrameRendered();
            }
            return false;
        });
        videoView.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (playListener != null) {
                playListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            resumePosition = videoView.getCurrentPosition();
            if (playListener != null) {
                playListener.onVideoError(what, extra, "");
            }
            return true;
        });
    }

    public void setPlayListener(PlaybackCallback playListener) {
        this.playListener = playListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void prepare() {
        prepareTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        play();
    }

    public void play() {
        videoView.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (playListener != null) {
            playListener.onVideoStart();
        }
    }

    public void onStarted() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        handler.removeCallbacks(progressTask);
        if (playListener != null) {
            playListener.onVideoPause();
        }
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public void reportStall() {
        stallCount++;
    }
}
