/*
 * Plays an ad without decoding any video: it shows the ad's first image as a cover and simulates
 * playback with a one-second timer. bindAd loads the cover; when the image arrives it reports
 * preparation and starts playback and the timer. Each tick posts to the main thread, where the
 * callback receives progress and currentPosition advances by 1000 ms until it equals the material
 * duration, which triggers completion reporting and stop. playState gates pause and resume. Losing
 * window focus pauses the player, and regaining it resumes only if the player was running.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdImageMaterial;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.DownloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayer extends BaseVideoPlayer {
    private static final String TAG = PlayerLog.class.getSimpleName();

    // 1 初始, 4 开始, 5 暂停, 6 恢复, 10 完成, 11 重置
    private int playState = 1;
    /**
     * Views and callbacks in the start, pause, resume and reset paths are changed only inside
     * runnables posted to this main-looper handler.
     */
    private Handler mainHandler;
    private PlaybackCallback mediaCallback;
    /**
     * Set only by bindAd as the material duration times 1000; the timer completes when
     * currentPosition equals it.
     */
    private int durationMs;
    /**
     * Simulated position in milliseconds, advanced by 1000 on the main thread after each progress
     * report.
     */
    private int currentPosition;
    private long lastPosition;
    private int maxProgress;
    private VideoReportData controller;
    private float touchDownY;
    private AdImageView coverView;
    private boolean resumeOnFocus = true;
    /**
     * Non-null exactly while a timer exists; startProgressTimer uses it to avoid scheduling twice.
     */
    private ScheduledExecutorService progressScheduler;
    private AdModel adModel;
    private VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;

    private int durationSeconds = 15; // 默认15 秒

    public VideoPlayer(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化所有的组件
     */
    @Override
    public void initViews() {
        coverView = new AdImageView(getContext());
        // The cover fills the player and forwards its ad clicks to performClick on the player, so
        // click handling set on the player also covers taps on the image.
        coverView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                VideoPlayer.this.performClick();
            }
        });
        addView(coverView);
        setBackgroundColor(Color.BLACK);

        controller = new VideoReportData();
        afterInitViews();
    }

    /**
     * 重置View状态
     */
    private void resetView() {
        try {
            // The state changes at once on the calling thread, while the view updates wait for the
            // main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setNeedLooper(boolean needLooper) {
        //无需操作
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Refreshes durationSeconds from the material on every call; without a model the last
        // value is kept, initially 15, giving 15000.
        if (adModel != null && adModel.getMaterial() != null) {
            durationSeconds = adModel.getMaterial().getDuration();
            return durationSeconds * 1000;
        }
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public void completePlayback() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        controller.playStatus = 1;
        // Reports a finished play with status 1; stop() then sets the state to 11, so after
        // completion playState reads 11, not 10.
        ReportUtils.reportVideoPlay(controller.adItem, controller.scene, controller.source,
                controller.playTime, 1, controller.startTime, controller.endTime, controller.extra, null);
        stop();
    }

    public void startPlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 128), "" + e.getMessage());
                }
            }
        });
    }

    public void startProgressTimer() {
        if (progressScheduler != null) {
            return;
        }
        progressScheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs at once and then every 1000 ms on the scheduler's own thread; only the checks run
        // there, and the work is posted to the main thread.
        progressScheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (progressScheduler == null || progressScheduler.isShutdown()) {
                    stop();
                }
                // Example: a 15-second material gives durationMs 15000; the ticks at 0 to 14 s
                // report 0 to 14000, and the tick at 15 s sees 15000 and completes. If bindAd
                // found no material, durationMs is 0 and the first tick completes at once.
                if (currentPosition == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            completePlayback();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    // Returning skips the progress post on the final tick, so onProgress never
                    // reports the full duration.
                    return;
                }
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mediaCallback != null) {
                            mediaCallback.onProgress(currentPosition, getDuration());
                        }
                        // Incrementing after the report makes the first report show 0.
                        currentPosition += 1000;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (progressScheduler != null) {
                progressScheduler.shutdownNow();
                // Clearing the field lets a later startProgressTimer create a fresh scheduler,
                // since shutdownNow leaves the old one unusable.
                progressScheduler = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resumePlayback();
            }
        } else {
            // Records whether the player was started or resumed before pausing, so only a player
            // that was running is resumed when focus returns.
            resumeOnFocus = canResume();
            pausePlayback();
        }
    }

    @Override
    public void setMediaCallback(PlaybackCallback callback) {
        this.mediaCallback = callback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        if (!intercept) {
                            // With intercept false, an up event more than 5 dp above or below the
                            // down point is consumed by returning true, so the view's own touch
                            // handling never sees it and no click fires; smaller moves and all
                            // other events fall through.
                            if (Math.abs(upY - touchDownY) > DensityUtil.dp2px(getContext(), 5.0F)) {
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pausePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a started (4) or resumed (6) player can be paused; calls in any other
                    // state are ignored.
                    if (playState != 4 && playState != 6) {
                        return;
                    }
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPause();
                    }
                    loadingView.setVisibility(View.GONE);
                    playState = 5;
                    setKeepScreenOn(false);
                    stopProgressTimer();
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 48), msg);
                }
            }
        });
    }

    @Override
    public void stop() {
        lastPosition = 0;
        stopProgressTimer();
        resetView();
    }

    @Override
    public void resumePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused player (5) can resume, so a second resume call does nothing.
                    if (playState != 5) {
                        return;
                    }
                    if (mediaCallback != null) {
                        mediaCallback.onVideoResume();
                    }
                    loadingView.setVisibility(View.GONE);
                    playState = 6;
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 40), "" + e.getMessage());
                }
            }
        });
    }

    public boolean canResume() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
        String url = "";
        AdImageMaterial imageMaterial = adModel.getImageMaterial();
        // Only the first image URL is used; with no image material or an empty list nothing is
        // loaded and playback never starts.
        if (imageMaterial != null && imageMaterial.getUrls() != null && imageMaterial.getUrls().size() > 0) {
            url = (String) imageMaterial.getUrls().get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, new DownloadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    coverView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onPrepared();
                    }
                    // startPlayback posts its work while startProgressTimer runs now; the later
                    // call finds progressScheduler already set and returns, so one timer is
                    // scheduled.
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFail(final VivoAdError error) {
                    String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 100) + error.getErrorMsg();
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 168), errorMsg);
                    if (mediaCallback != null) {
                        // Load failures reach the callback as error code 40214 with an extra value
                        // of 0.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }
        AdMaterial am = adModel.getMaterial();
        if (am != null) {
            // The material gives whole seconds, so durationMs is always a multiple of 1000, which
            // the timer's equality test relies on.
            durationMs = am.getDuration() * 1000;
            maxProgress = am.getMaxProgress();
            // maxProgress is raised to at least durationMs; e.g. duration 15 with a max progress
            // of 10000 gives 15000.
            if (maxProgress < durationMs) {
                maxProgress = durationMs;
            }
        }
    }
}
