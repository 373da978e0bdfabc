/*
 * Plays a rewarded video ad inside a template-driven virtual view tree and takes the ad from
 * playback through reward, close and end card. setData reads the ad's config, then initViews binds
 * the named template children, registers this object as the tree's event processor and starts the
 * video. Playback callbacks in videoStateListener drive the countdown, reward verification, the
 * skip controls, stall detection and exposure reports. Touch actions arrive through process() and
 * the VirtualClickListener methods, and each click funnels into ClickHandler, whose callback
 * clickListener may redirect to the end card or the landing page. The end of the video, a skip or
 * a close all lead through handleVideoEnd or finishAd, which stop playback and the exposure
 * scheduler.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.AdTipDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPlayInfo;
import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.ad.model.DialogConfig;
import com.vivo.ad.view.AdFeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.BitmapCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ViewProvider;
import com.vivo.mobilead.model.constant.ClickSource;
import com.vivo.mobilead.model.constant.ReportEvent;
import com.vivo.mobilead.nnative.NativeHelper;
import com.vivo.mobilead.sdk.state.SdkState;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodeUtil;
import com.vivo.mobilead.unified.base.view.CountdownAdDialogView;
import com.vivo.mobilead.unified.base.view.DefaultAdDialogView;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;
import com.vivo.mobilead.unified.base.view.dialog.callback.ActionCallback;
import com.vivo.mobilead.unified.base.view.dialog.params.ActionParams;
import com.vivo.mobilead.unified.base.view.overlay.OverlayController;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.base.virtual.VirtualClickListener;
import com.vivo.mobilead.unified.base.virtualview.util.ViewSizeUtils;
import com.vivo.mobilead.unified.base.virtual.widget.EndCardView;
import com.vivo.mobilead.unified.base.virtual.widget.InteractiveView;
import com.vivo.mobilead.unified.base.virtual.widget.RatingView;
import com.vivo.mobilead.unified.base.view.widget.StateImageView;
import com.vivo.mobilead.unified.base.virtual.widget.VideoControlView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AssetUtil;
import com.vivo.mobilead.util.CharUtil;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.ComplianceUtil;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.ExposeTaskManager;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewBoundsUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.PlaybackCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts both as the event processor for template actions and as the click listener for the
 * interactive widget, so every user interaction reaches the same click and report paths.
 */
public class RewardVideoView extends RewardBaseView implements IEventProcessor, VirtualClickListener {
    /**
     * Last duration seen in onProgress, in milliseconds; used in place of the player's value once
     * videoView has been released and set to null.
     */
    public long videoDuration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public ViewBase contentView;
    public VideoControlView videoView;
    public EndCardView feedView;
    private NativeText titleText;
    private NativeImage adIcon;
    private NativeImage tipImage;
    private NativeText skipText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public InteractiveView interactiveView;
    public StateImageView soundToggleView;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread scheduler created in startExposeChecker; stopPlayback shuts it down, and it
     * also shuts itself down once playback has advanced.
     */
    private ScheduledExecutorService scheduler;
    public String sourceAppend;
    private boolean firstFrameReported;
    public int adSourceType;
    /**
     * Result returned by the last ClickHandler.handleClickWithCallback call; it is attached to
     * later click reports as their click result.
     */
    public int clickId;
    private boolean windowHasFocus;
    public String adKey;
    private String interactionInfo;
    /**
     * Raw screen coordinates of the latest touch, recorded in dispatchTouchEvent and used by
     * handleClick, whose dialog clicks carry no raw position of their own.
     */
    private int lastRawX;
    private int lastRawY;
    private String videoUrl;
    public boolean completionReported;
    /**
     * Chooses when the show is reported: 0 reports in onVideoStart and through reportExpose once
     * playback advances, 1 through reportAdShow once playback advances, 2 through reportAdShow in
     * onVideoStart, 3 through reportAdShow on the first pre-draw. startVideo resets it to 0 unless
     * the ad style is 9 with a video URL.
     */
    private int exposeMode;
    private boolean isVideoError;
    private boolean isAdClicked;
    public boolean isDialogShowing;
    public boolean isCustomRewardFlow;
    /**
     * Set when playback must be prepared again later (offline error, or a retry without window
     * focus); consumed by onWindowFocusChanged or resume.
     */
    private boolean isPendingResume;
    private AdFeedbackDialog tipDialog;
    /**
     * Position saved on a video error; resume seeks back to it after a pending re-prepare.
     */
    private long resumePosition;
    /**
     * Last position seen in onProgress, in milliseconds; the fallback for the current position
     * when videoView is null.
     */
    public long playPosition;
    private boolean hasInteractiveEndCard;
    public boolean isMuted;
    private boolean isEndCardShown;
    private boolean endCardLoadFailed;
    private boolean endCardLoaded;
    /**
     * Volatile so the flag written on the main thread is seen at once by any other reader; once
     * true, later reward paths skip the listener callback.
     */
    public volatile boolean isRewardVerified;
    /**
     * Set once the skip or countdown controls have been triggered or a video error occurred;
     * handleClose then shows the reward dialog instead of ending immediately.
     */
    private boolean isSkipShown;
    public boolean isWebPageLoaded;
    /**
     * Percentage of the video after which the skip controls appear; 80 until the config overrides
     * it.
     */
    private int skipPercent;
    /**
     * Number of onProgress callbacks between two stall checks.
     */
    private int progressCheckInterval;
    /**
     * Seconds of playback needed for the reward; 0 grants it as soon as the video starts.
     */
    private int rewardSeconds;
    private int progressCounter;
    /**
     * Position recorded at the previous stall check, compared with the current one.
     */
    private long lastProgressTime;
    /**
     * Total of the countdown display in seconds, the smaller of the video length and
     * rewardSeconds.
     */
    private int countdownSeconds;
    private Handler mainHandler;
    /**
     * Seconds to wait before the overlay close button appears once the end card is shown.
     */
    private long delaySeconds;
    /**
     * Gate for process(): template actions are swallowed until the player is prepared or has
     * failed, and briefly near the end of the video.
     */
    private boolean isActionEnabled;
    /**
     * Turned off nowhere in this class, only set back to true in stopPlayback; when false, the
     * mute action is ignored.
     */
    private boolean isSoundToggleEnabled;
    private boolean videoStartReported;
    /**
     * Whether the end card was opened by the end of the video rather than by a click; skipToEnd
     * uses it to choose between resuming the video and finishing.
     */
    private boolean endCardAfterVideo;
    private boolean showProgress;
    public long startTime;
    private ClickHandler.Callback clickListener;
    private DialogInterface.OnShowListener dialogShowListener;
    private DialogInterface.OnDismissListener dialogDismissListener;
    public PlaybackCallback videoStateListener;
    private AdFeedbackDialog.Listener tipDialogListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Context appContext;
    private ViewProvider viewProvider;
    /**
     * Template layout code; the value 45 makes this a full-screen ad, which changes how web errors
     * and download clicks are handled.
     */
    private int layoutType;
    private boolean isFullscreenAd;
    private TipView tipView;
    /**
     * Starts as a default dialog; setData may replace it with a countdown dialog according to the
     * config.
     */
    private AdDialogView<AdModel> dialogView;
    public OverlayController overlayController;

    /**
     * Fills in the defaults that setData can later override from the config, and builds the
     * callbacks before any video or dialog can use them. The main-thread handler is created here
     * because the exposure scheduler and the delayed close button post back to it.
     */
    public RewardVideoView(Context context, ViewProvider viewProvider, int layoutType) {
        super(context);
        hasInteractiveEndCard = false;
        isMuted = false;
        isEndCardShown = false;
        endCardLoadFailed = false;
        endCardLoaded = false;
        isRewardVerified = false;
        isSkipShown = false;
        isWebPageLoaded = false;
        skipPercent = 80;
        progressCheckInterval = 5;
        rewardSeconds = 30;
        progressCounter = 0;
        lastProgressTime = 0L;
        countdownSeconds = 0;
        mainHandler = new Handler(Looper.getMainLooper());
        delaySeconds = 0L;
        isActionEnabled = false;
        isSoundToggleEnabled = true;
        videoStartReported = false;
        endCardAfterVideo = false;
        showProgress = true;
        startTime = 0L;
        // Passed to ClickHandler so a click can be redirected: with an interactive end card it
        // opens the end card, otherwise the landing page.
        clickListener = new ClickHandler.Callback() {
            @Override
            public void onOpened(AdModel model) {
                if (hasInteractiveEndCard) {
                    showEndCard(false, 1);
                } else {
                    openLandingPage(false, 1);
                }
            }

            @Override
            public boolean shouldIntercept(AdModel model) {
                if (hasInteractiveEndCard) {
                    showEndCard(false, 1);
                    return true;
                }
                if (model.isAppAd()) {
                    isAdClicked = true;
                    openLandingPage(false, 1);
                    return true;
                }
                AdDetailInfo detailInfo = model.getDetailInfo();
                if (hasInteractiveEndCard && detailInfo != null && detailInfo.getDownloadType() == 1) {
                    showEndCard(false, 1);
                    return true;
                }
                if (detailInfo != null && detailInfo.getDownloadType() == 1 && model.isAppAd()
                        && !JumpUtil.isAppInstalled(RewardVideoView.this.appContext, detailInfo.getPackageName())) {
                    isAdClicked = true;
                    openLandingPage(false, 1);
                    return true;
                }
                return false;
            }
        };
        // Dialog show and dismiss events pause and resume playback through onDialogShow and
        // onDialogDismiss, keeping isDialogShowing in step.
        dialogShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShow();
            }
        };
        dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        };
        videoStateListener = new PlaybackCallback() {
            // Ensures the re-enable task is posted only once, even though the near-end branch runs
            // on every later progress callback.
            public boolean enablePosted = false;
            public Runnable enableActionsTask = new Runnable() {
                @Override
                public void run() {
                    enableActions();
                }
            };

            @Override
            public void onVideoError(int code, int extra, String message) {
                isSkipShown = true;
                isVideoError = true;
                enableActions();
                showSkipButton();
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoError(new VivoAdError(ErrorCodeUtil.toVideoErrorCode(code), message));
                }
                VideoControlView video = videoView;
                if (video != null) {
                    resumePosition = video.getResumePosition();
                }
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    isPendingResume = true;
                }
                ReportUtils.reportVideoError(adModel, 1, sourceAppend, adKey);
            }

            @Override
            public void onPrepared() {
                updateCountdownSeconds();
                updateCountdown(countdownSeconds, 0L);
                enableActions();
            }

            @Override
            public void onVideoCompletion() {
                onVideoComplete();
            }

            @Override
            public void onVideoPause() {
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                VideoControlView video = videoView;
                if (video != null) {
                    video.onStarted();
                }
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoStart();
                    mediaListener.onVideoPlay();
                }
                if (exposeMode == 0) {
                    UnifiedVivoRewardVideoAdListener rewardListener = rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                }
                if (!isRewardVerified && rewardSeconds == 0) {
                    isRewardVerified = true;
                    UnifiedVivoRewardVideoAdListener rewardListener = rewardVideoAdListener;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    showSkipButton();
                }
                ReportUtils.reportVideoStart(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene));
                if (!videoStartReported) {
                    videoStartReported = true;
                    EventReporter.reportEvent(adModel, ReportEvent.VIDEO_START, sourceAppend);
                }
                if (exposeMode == 2) {
                    reportAdShow();
                }
                showPlayTip();
                // The checker waits for the position to pass 0 before reporting exposure for modes
                // 0 and 1.
                startExposeChecker();
            }

            @Override
            public void onRetry(int state) {
                VideoControlView video = videoView;
                if (video != null && state != 0) {
                    if (windowHasFocus) {
                        video.prepare();
                    } else {
                        isPendingResume = true;
                    }
                }
            }

            @Override
            public void onProgress(int position, int duration) {
                playPosition = position;
                videoDuration = duration;
                // Within the last 500 ms actions are blocked, and one task re-enables them 500 ms
                // later.
                if (duration - position <= 500L) {
                    disableActions();
                    if (!enablePosted) {
                        enablePosted = true;
                        postDelayed(enableActionsTask, 500L);
                    }
                }
                progressCounter = progressCounter + 1;
                // With an interval of 5, every fifth tick compares the position with the one from
                // the previous check. Since lastProgressTime starts at 0, the first check also
                // needs the position to have reached 1000 ms.
                if (progressCounter % progressCheckInterval == 0) {
                    // the position barely moved since the last check: treat the video as stalled
                    if (Math.abs(lastProgressTime - position) < 1000L) {
                        // A stall ends the video early: playback stops, an error with code 40221
                        // is reported, and the same end flow as completion runs.
                        stopPlayback();
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            listener.onVideoError(new VivoAdError(40221,
                                    HexDecryptUtils.decrypt(new byte[]{}, 169)));
                        }
                        VideoControlView video = videoView;
                        if (video != null) {
                            video.reportStall();
                        }
                        handleVideoEnd(adModel);
                        return;
                    }
                    lastProgressTime = position;
                }
                // Integer division truncates, so with rewardSeconds 30 the reward fires on the
                // first tick at or after 30000 ms.
                if (!isRewardVerified && position / 1000L >= rewardSeconds) {
                    isRewardVerified = true;
                    UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
                    if (listener != null) {
                        listener.onRewardVerify();
                    }
                    showSkipButton();
                }
                if (!isRewardVerified) {
                    updateCountdown(countdownSeconds, position / 1000L);
                }
                // The +1000 ms counts the next second as already played. With duration 15000 and
                // skipPercent 80, position 11000 gives 12000/15000 = 0.8, not above 0.8, so
                // nothing yet; position 11100 gives 0.807 and the controls appear.
                if (!isSkipShown && (float) (position + 1000L) / duration > skipPercent / 100.0F) {
                    isSkipShown = true;
                    // Once rewarded only the skip text is shown; before that the countdown and
                    // divider appear next to it.
                    if (isRewardVerified) {
                        showSkipButton();
                    } else {
                        showCountdownAndSkip();
                    }
                }
            }

            @Override
            public void onFirstFrameRendered() {
                if (!firstFrameReported) {
                    firstFrameReported = true;
                    VideoControlView video = videoView;
                    long loadDuration = video == null ? 0L : video.getLoadDuration();
                    ReportUtils.reportVideoPrepared(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene), loadDuration, videoUrl);
                }
            }
        };
        // Feedback dialog events reuse the same pause and resume handling as the other dialogs.
        tipDialogListener = new AdFeedbackDialog.Listener() {
            @Override
            public void dismiss() {
                onDialogDismiss();
            }

            @Override
            public void onShow() {
                onDialogShow();
            }
        };
        // Removes itself on the first pre-draw, so mode 3 reports the show at most once per attach
        // to the window.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                if (exposeMode == 3) {
                    reportAdShow();
                }
                return true;
            }
        };
        this.appContext = context;
        this.viewProvider = viewProvider;
        this.layoutType = layoutType;
        // Layout 45 marks the full-screen variant.
        isFullscreenAd = layoutType == 45;
        tipView = new TipView(context);
        dialogView = new DefaultAdDialogView(context);
        overlayController = new OverlayController(context);
    }

    private void disableActions() {
        isActionEnabled = false;
    }

    /**
     * Notifies the listener and records the render and show time, then reports exposure with the
     * current exposeMode and the view's screen bounds. startTime doubles as the key under which
     * ExposeTaskManager tracks tasks and clicks.
     */
    private void reportAdShow() {
        UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
        if (listener != null) {
            listener.onAdShow();
        }
        setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
        adModel.setRenderTime(startTime);
        adModel.setShowTime(startTime);
        ReportUtils.reportExposeWithMode(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene), 1, interactionInfo, exposeMode);
        int[] bounds = ViewBoundsUtil.getViewBounds(this);
        EventReporter.reportExposeEvent(adModel, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
        NativeHelper.markExposed();
    }

    /**
     * Back presses never close the view; before the end card they only show one of two tips,
     * chosen by whether a close control is visible.
     */
    public void showBackTip() {
        if (!isEndCardShown && getContext() != null) {
            showTip(canClose() ? HexDecryptUtils.decrypt(new byte[]{}, 46)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 187));
        }
    }

    /**
     * Visibility 1 shows a virtual view and 2 removes it; each change is made only when the state
     * differs.
     */
    public void showSkipButton() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        ViewBase line = dividerLine;
        if (line != null && line.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showContent() {
        ViewBase content = contentView;
        if (content != null) {
            content.setVisibility(1);
        }
    }

    /**
     * Wires the reward dialog's actions before showing it: 501 closes the ad, 502 resumes
     * playback, 503 is an area click, 504 closes through closeFromDialog and 505 is a button
     * click. Both click actions also grant the reward through verifyReward.
     */
    public void showRewardDialog() {
        dialogView.setActionCallback(new ActionCallback() {
            @Override
            public void onAction(int action, ActionParams params, ClickSource source) {
                AdModel model = adModel;
                switch (action) {
                    case 501:
                        close();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (model != null && params != null) {
                            onDialogAreaClick(params.getX(), params.getY(), action, adModel, source);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            closeFromDialog();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            onDialogButtonClick(params.getX(), params.getY(), action, model, source);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialogView.setOnDismissListener(dialogDismissListener);
        dialogView.setOnShowListener(dialogShowListener);
        dialogView.show();
    }

    /**
     * Used before the reward is earned: countdown, divider and skip text are shown together.
     */
    public void showCountdownAndSkip() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        ViewBase line = dividerLine;
        if (line != null && line.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showPlayTip() {
        TipView tipView = this.tipView;
        if (tipView == null) {
            return;
        }
        tipView.show(HexDecryptUtils.decrypt(new byte[]{}, 219));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        return dispatchTouchEvent;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowHasFocus = hasWindowFocus;
        if (hasWindowFocus) {
            VideoControlView video = videoView;
            if (isPendingResume && video != null) {
                video.prepare();
                isPendingResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase mVB = data.mVB;
            if (mVB != null && data.mContainer != null) {
                if (!isActionEnabled) {
                    return true;
                }
                String action = mVB.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int x = data.x;
                int y = data.y;
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 118) + action + HexDecryptUtils.decrypt(new byte[]{}, 17) + data.mView.getVisibility()
                        + HexDecryptUtils.decrypt(new byte[]{}, 168)
                        + data.mVB.decideFinalVisibility();
                VOpenLog.d(HexDecryptUtils.decrypt(new byte[]{}, 24), message);
                // For the click action, clickParam is read from the view's JSON action parameter
                // under a key decoded from a fixed byte table; missing or malformed JSON leaves it
                // empty.
                boolean isClick = Base64DecryptUtils.decrypt(new byte[]{}, 121).equals(action);
                String reportParam = "";
                if (isClick) {
                    boolean autoDownload = data.mVB.isAutoDL();
                    String clickParam;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject object = new JSONObject(actionParam);
                                byte[] bs = new byte[9];
                                bs[0] = 94;
                                bs[1] = 50;
                                bs[2] = 91;
                                bs[3] = 56;
                                bs[4] = 83;
                                bs[5] = 18;
                                bs[6] = 96;
                                bs[7] = 5;
                                bs[8] = 100;
                                clickParam = JsonParserUtil.getString(HexDecryptUtils.decrypt(bs, 61), object);
                            } catch (Exception e) {
                                String error = "" + e.getMessage();
                                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{},
                                        178), error);
                                clickParam = "";
                            }
                        } else {
                            clickParam = "";
                        }
                    } else {
                        clickParam = "";
                    }
                    UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    handleVirtualClick(null, new ClickInfo().setAutoDownload(autoDownload).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setClickSource(ClickSource.CLICK), clickParam, interactionInfo, clickListener);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    data.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject object = new JSONObject(data.mVB.getActionParam());
                            reportParam = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 83), object);
                        } catch (Exception e) {
                            String error = HexDecryptUtils.decrypt(new byte[]{}, 130) + e.getMessage();
                            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{},
                                    148), error);
                        }
                    }
                    ClickInfo clickInfo = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(clickId)
                            .setSourceAppend(sourceAppend).setAdKey(adKey).setAdScene(1).setClickSource(ClickSource.CLICK);
                    ReportUtils.reportClick(adModel, clickInfo, reportParam, String.valueOf(SdkState.scene), "", -1, interactionInfo);
                }
                // Opens the tip dialog only while the tip image is visible. The parameter position
                // 2 maps to Gravity.BOTTOM (80), 3 to Gravity.TOP (48) and anything else to
                // Gravity.CENTER (17); a JSON failure keeps center with offset 0.
                if (HexDecryptUtils.decrypt(new byte[]{}, 5).equals(action)) {
                    ViewBase tip = tipImage;
                    if (tip != null && tip.getVisibility() == 1) {
                        float offset = 0.0F;
                        int gravity;
                        if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                            gravity = 17;
                            try {
                                JSONObject object = new JSONObject(data.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 6), object);
                                if (position != 1) {
                                    if (position == 2) {
                                        gravity = 80;
                                    } else if (position == 3) {
                                        gravity = 48;
                                    } else {
                                        gravity = 17;
                                    }
                                } else {
                                    gravity = 17;
                                }
                                offset = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 95), object);
                            } catch (Exception e) {
                                String error = Base64DecryptUtils.decrypt(new byte[]{}, 105) + e.getMessage();
                                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 187), error);
                            }
                        } else {
                            gravity = 17;
                        }
                        new AdTipDialog(appContext).setAdModel(adModel).setSourceAppend(sourceAppend)
                                .setOnShowListener(dialogShowListener).setOnDismissListener(dialogDismissListener).show(gravity, offset);
                    }
                    return true;
                }
                // Play and pause actions look up the named video view inside this event's
                // container rather than using videoView.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 55)
                        .equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase videoBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 223));
                        if (videoBase instanceof VideoControlView) {
                            ((VideoControlView) videoBase).start();
                        }
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 239)
                        .equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase videoBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 246));
                        if (videoBase instanceof VideoControlView) {
                            ((VideoControlView) videoBase).pause();
                        }
                    }
                }
                // The mute action flips isMuted with XOR and passes the new value to the player;
                // the toggle shows its first image when muted and its second when sound is on.
                if (HexDecryptUtils.decrypt(new byte[]{}, 1).equals(action)) {
                    if (!isSoundToggleEnabled) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase videoBase = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 30));
                        if (videoBase instanceof VideoControlView) {
                            ((VideoControlView) videoBase).setMute(isMuted ^= true);
                            ViewBase toggleBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 106));
                            if (toggleBase instanceof StateImageView) {
                                StateImageView toggle = (StateImageView) toggleBase;
                                if (isMuted) {
                                    toggle.showFirstImage();
                                } else {
                                    toggle.showSecondImage();
                                }
                            }
                        }
                    }
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 167).equals(action)) {
                    ReportUtils.reportFeedbackShow(adModel, sourceAppend);
                    showFeedbackDialog(1);
                } else if (Base64DecryptUtils.decrypt(new byte[]{},
                        1).equals(action)) {
                    ReportUtils.reportFeedbackShow(adModel, sourceAppend);
                    showFeedbackDialog(0);
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 91)
                        .equals(action)) {
                    VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                            HexDecryptUtils.decrypt(new byte[]{},
                            192));
                    onCloseClick();
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 83).equals(action)) {
                    VOpenLog.w(Base64DecryptUtils.decrypt(new byte[]{}, 16),
                            Base64DecryptUtils.decrypt(new byte[]{}, 132));
                    skipToEnd();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
    }

    /**
     * Polls every 100 ms off the main thread until the position is above 0, then posts the
     * exposure report to the main thread and shuts the scheduler down so the report runs once per
     * start.
     */
    private void startExposeChecker() {
        (scheduler = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VideoControlView video = videoView;
                if ((video == null ? (int) playPosition : video.getCurrentPosition()) > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (exposeMode == 0) {
                                reportExpose();
                            }
                            if (exposeMode == 1) {
                                reportAdShow();
                            }
                        }
                    });
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void close() {
        finishAd(false);
    }

    private void enableActions() {
        isActionEnabled = true;
    }

    /**
     * Grants the reward if it was not yet granted; returns true only when a listener was actually
     * notified on this call.
     */
    private boolean verifyReward() {
        boolean verified = this.isRewardVerified;
        boolean notified = false;
        if (!verified) {
            this.isRewardVerified = true;
            UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
            if (listener != null) {
                listener.onRewardVerify();
                notified = true;
            }
            showSkipButton();
        }
        return notified;
    }

    /**
     * True when the skip text is visible or the overlay shows its close view.
     */
    private boolean canClose() {
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() == 1) {
            return true;
        }
        if (overlayController.isCloseViewShowing()) {
            return true;
        }
        return false;
    }

    /**
     * In the custom reward flow an unrewarded close pauses and offers the reward dialog. Otherwise
     * a rewarded close ends the video at once, an unrewarded close after skip controls or an error
     * asks through the dialog, and an early close ends the video without the dialog.
     */
    private void handleClose() {
        if (isCustomRewardFlow) {
            if (isRewardVerified) {
                close();
            } else {
                VideoControlView video = videoView;
                if (video != null) {
                    video.pause();
                }
                showRewardDialog();
            }
        } else {
            if (isRewardVerified) {
                stopPlayback();
                handleVideoEnd(adModel);
                return;
            }
            if (isSkipShown || isVideoError) {
                VideoControlView video = videoView;
                if (video != null) {
                    video.pause();
                }
                showRewardDialog();
                return;
            }
            stopPlayback();
            handleVideoEnd(adModel);
        }
    }

    /**
     * Reports render success, then exposure. With a configured delay the exposure runs through
     * ExposeTaskManager keyed by startTime: a delay of 1000 ms schedules it 900 ms later, and a
     * delay of 100 ms or less schedules it at once.
     */
    private void reportExpose() {
        AdConfig config = adModel.getConfig();
        ReportUtils.reportRenderSuccess(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene), 1, interactionInfo);
        if (config != null && config.getExposeDelay() != 0) {
            long exposeDelay = config.getExposeDelay();
            long checkDelay;
            if (exposeDelay == 0L || (checkDelay = exposeDelay - 100L) <= 0L) {
                checkDelay = 0L;
            }
            setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
            adModel.setRenderTime(startTime);
            adModel.setShowTime(startTime);
            AdDialogView<AdModel> dialogView = this.dialogView;
            if (dialogView instanceof CountdownAdDialogView) {
                ((CountdownAdDialogView) dialogView).setShowTime(startTime);
            }
            ExposeTaskManager.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtils.reportExpose(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene), 1, interactionInfo, -1);
                    int[] bounds = ViewBoundsUtil.getViewBounds(RewardVideoView.this);
                    EventReporter.reportExposeEvent(adModel, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
                }
            }, checkDelay, adModel);
        } else {
            ReportUtils.reportExpose(adModel, sourceAppend, adKey, String.valueOf(SdkState.scene), 1, interactionInfo, -1);
            int[] bounds = ViewBoundsUtil.getViewBounds(this);
            EventReporter.reportExposeEvent(adModel, ReportEvent.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
        }
    }

    /**
     * Completion grants the reward if still pending, reports completion (the VIDEO_COMPLETE event
     * only once) and continues into the end flow. The position falls back to playPosition and
     * videoDuration when the player has been released.
     */
    public void onVideoComplete() {
        if (!isRewardVerified) {
            isRewardVerified = true;
            UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
            if (listener != null) {
                listener.onRewardVerify();
            }
            showSkipButton();
        }
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        VideoControlView video = videoView;
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        int duration = video == null ? (int) videoDuration : video.getDuration();
        ReportUtils.reportVideoComplete(adModel, position, duration, 1, sourceAppend, adKey);
        if (!completionReported) {
            completionReported = true;
            EventReporter.reportEvent(adModel, ReportEvent.VIDEO_COMPLETE, sourceAppend);
        }
        stopPlayback();
        handleVideoEnd(adModel);
    }

    public void hideTip() {
        TipView tipView = this.tipView;
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void onCloseClick() {
        handleClose();
    }

    /**
     * Dismissing a dialog clears the flag before resume, since resume does nothing while a dialog
     * is showing.
     */
    public void onDialogDismiss() {
        isDialogShowing = false;
        resume();
    }

    public void closeFromDialog() {
        close();
    }

    public void onDialogShow() {
        isDialogShowing = true;
        pause();
    }

    /**
     * Before the end card, with an interactive end card that the video did not open, skipping
     * returns from it to the video: detection restarts, playback continues and content and banner
     * reappear. Otherwise the ad finishes as skipped and the skip is reported.
     */
    public void skipToEnd() {
        try {
            if (!endCardAfterVideo && hasInteractiveEndCard) {
                InteractiveView interactive = interactiveView;
                if (interactive != null) {
                    interactive.startDetect();
                }
                VideoControlView video = videoView;
                if (video != null) {
                    video.play();
                }
                showContent();
                overlayController.showBanner();
            } else {
                InteractiveView interactive = interactiveView;
                if (interactive != null) {
                    interactive.stopDetect();
                }
                finishAd(true);
                ReportUtils.reportSkip(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String error = Base64DecryptUtils.decrypt(new byte[]{}, 110)
                    + e.getMessage();
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 48), error);
        }
    }

    public void hideContent() {
        ViewBase content = contentView;
        if (content != null) {
            content.setVisibility(2);
        }
    }

    /**
     * Stops audio and video and the exposure scheduler; shutdown exceptions are ignored so
     * teardown continues.
     */
    public void stopPlayback() {
        isSoundToggleEnabled = true;
        hideTip();
        VideoControlView video = videoView;
        if (video != null) {
            video.release();
        }
        try {
            ScheduledExecutorService scheduler = this.scheduler;
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {}
    }

    /**
     * Unlike stopPlayback this also hides the player and drops the reference, so later code uses
     * playPosition and videoDuration instead.
     */
    public void releaseVideo() {
        VideoControlView video = videoView;
        if (video != null) {
            video.release();
            video.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * For example, a 15000 ms video with rewardSeconds 30 gives min(15, 30) = 15; a 45000 ms video
     * gives 30.
     */
    private void updateCountdownSeconds() {
        VideoControlView video = videoView;
        if (video != null) {
            countdownSeconds = Math.min(video.getDuration() / 1000, rewardSeconds);
        }
    }

    @Override
    public void destroy() {
        InteractiveView interactive = interactiveView;
        double shakeX;
        double shakeY;
        double shakeZ;
        if (interactive != null) {
            shakeX = interactive.getShakeX();
            shakeY = interactiveView.getShakeY();
            shakeZ = interactiveView.getShakeZ();
        } else {
            shakeX = 0.0;
            shakeY = 0.0;
            shakeZ = 0.0;
        }
        ReportUtils.reportShakeData(adModel, sourceAppend, shakeX, shakeY, shakeZ);
        stopPlayback();
        ExposeTaskManager.getInstance().cancel(startTime);
        overlayController.destroy();
        ViewProvider provider = viewProvider;
        if (provider != null) {
            provider.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        showBackTip();
    }

    @Override
    public void pause() {
        VideoControlView video = videoView;
        if (video != null) {
            video.pause();
        }
        overlayController.onPause();
        overlayController.setMute(true);
    }

    @Override
    public void resume() {
        if (!isDialogShowing && !isVideoError) {
            VideoControlView video = videoView;
            if (isPendingResume && video != null) {
                isPendingResume = false;
                video.release();
                video.seekTo(resumePosition);
            }
            if (!overlayController.isBackViewShowing()) {
                if (video != null) {
                    video.play();
                }
            } else {
                overlayController.onResume();
                overlayController.setMute(isMuted);
            }
        }
    }

    /**
     * Shows the overlay end card, pausing the video when a click opened it. With a close delay,
     * the close button appears at once only if the page already loaded without error, otherwise
     * the back view is hidden; either way a task shows the close button after delaySeconds, e.g. 3
     * gives 3000 ms.
     */
    private void showEndCard(boolean afterVideo, int reason) {
        try {
            this.endCardAfterVideo = afterVideo;
            if (!afterVideo) {
                VideoControlView video = videoView;
                if (video != null) {
                    video.pause();
                }
            }
            InteractiveView interactive = interactiveView;
            if (interactive != null) {
                interactive.pauseDetect();
            }
            OverlayController overlay = overlayController;
            if (overlay != null) {
                if (delaySeconds > 0L) {
                    if (!endCardLoadFailed && endCardLoaded) {
                        overlay.showCloseButton();
                    } else {
                        overlay.hideBackView();
                    }
                    hideContent();
                    overlayController.showBanner();
                    overlayController.setSmartH5From(reason);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayController.showCloseButton();
                        }
                    }, delaySeconds * 1000L);
                } else {
                    hideContent();
                    overlayController.showBanner();
                    overlayController.setSmartH5From(reason);
                    overlayController.showCloseButton();
                }
            }
        } catch (Exception e) {
            String error = HexDecryptUtils.decrypt(new byte[]{}, 64) + e.getMessage();
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 37), error);
        }
    }

    /**
     * isFinished is true only for click-opened pages after an error or completion; the close
     * reason is one of two strings, the second used unless the video completed without error.
     */
    private void openLandingPage(boolean afterVideo, int source) {
        String reason = HexDecryptUtils.decrypt(new byte[]{}, 80);
        boolean isFinished = !afterVideo && (isVideoError || completionReported);
        String closeReason = completionReported && !isVideoError ? Base64DecryptUtils.decrypt(new byte[]{}, 6) : reason;
        VideoControlView video = videoView;
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        JumpUtil.openLandingPage(appContext, adModel, false, false, backUrlInfo, sourceAppend, -1, 1, adSourceType, isFinished, closeReason, position, afterVideo, source);
    }

    /**
     * Notifies onAdClose, reports the close (reason 7 for a plain close, 16 with a reason string
     * for a skip), cancels the exposure task, stops playback and finishes the hosting activity
     * when the context is one.
     */
    public void finishAd(boolean skipped) {
        UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
        if (listener != null) {
            listener.onAdClose();
        }
        VideoControlView video = videoView;
        int position;
        if (video == null) {
            position = 0;
        } else {
            position = video.getCurrentPosition();
        }
        if (!skipped) {
            ReportUtils.reportClose(adModel, sourceAppend, adKey, 1, position, 7);
        } else {
            String reason = HexDecryptUtils.decrypt(new byte[]{}, 133);
            String closeReason = completionReported && !isVideoError ? Base64DecryptUtils.decrypt(new byte[]{}, 237) : reason;
            ReportUtils.reportCloseWithReason(adModel, sourceAppend, adKey, -1, position, 16, closeReason, -1, null);
        }
        ExposeTaskManager.getInstance().cancel(startTime);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Binds title and icon from the title group. When no cached icon bitmap exists, the advertiser
     * name is put before the description: Chinese names are cut to 4 characters and others to 8,
     * so "abcdefghijk" becomes "abcdefgh". The same title and bitmap go to the overlay.
     */
    private void initTitleViews(ViewBase root, AdModel model, Context context) {
        ViewBase titleGroup = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        if (titleGroup != null) {
            ViewBase titleBase = titleGroup.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 221));
            if (titleBase instanceof NativeText) {
                titleText = (NativeText) titleBase;
            }
            ViewBase iconBase = titleGroup.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 174));
            if (iconBase instanceof NativeImage) {
                adIcon = (NativeImage) iconBase;
            }
        }
        String name = model.getAdvertiserName();
        String title = model.getDescription();
        if (title == null) {
            title = "";
        }
        Bitmap bitmap = BitmapCache.getInstance().get(model.getIconUrl());
        // without an icon the name is prefixed to the title, shortened more for Chinese text
        if (bitmap == null && !TextUtils.isEmpty(name)) {
            if (CharUtil.containsChinese(name)) {
                if (name.length() > 4) {
                    name = name.substring(0, 4);
                }
            } else if (name.length() > 8) {
                name = name.substring(0, 8);
            }
            title = name + title;
        }
        setAppInfo(title, bitmap);
        ViewBase tipBase = null;
        if (titleGroup != null) {
            tipBase = titleGroup.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 70));
        }
        if (tipBase instanceof NativeImage) {
            NativeImage image = (NativeImage) tipBase;
            tipImage = image;
            // A default drawable from assets is used only when the template gave the tip image no
            // source.
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(AssetUtil.getDrawable(context,
                        HexDecryptUtils.decrypt(new byte[]{}, 229)), true);
            }
        }
        overlayController.setTitleAndIcon(title, bitmap);
    }

    @Override
    public void setData(AdModel model, BackUrlInfo backUrlInfo, String sourceAppend, int adSourceType, int renderType) {
        adModel = model;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        adKey = model.getAdKey();
        this.adSourceType = adSourceType;
        hasInteractiveEndCard = AdCheckUtil.hasEndCardPage(model);
        if (model != null) {
            if (model.getConfig() != null && appContext != null) {
                if (model.getConfig().getDialogType() == 1 && model.getConfig().getDialogStyle() != 1) {
                    this.dialogView = new CountdownAdDialogView(appContext, model.getConfig().getDialogCountdown());
                } else {
                    this.dialogView = new DefaultAdDialogView(appContext);
                }
                isMuted = model.getConfig().isMute();
            }
            AdDialogView<AdModel> dialogView = this.dialogView;
            if (dialogView != null) {
                dialogView.setData(model);
            }
        }
        // Actions stay blocked until the player reports prepared or an error.
        disableActions();
        AdConfig config = model.getConfig();
        if (config != null) {
            isCustomRewardFlow = JumpUtil.getFlag(config.getFeatureFlags(), 3) == 1;
            skipPercent = config.getSkipPercent();
            progressCheckInterval = config.getStallCheckInterval();
            config.getRewardType();
            rewardSeconds = config.getRewardSeconds();
            delaySeconds = config.getCloseDelaySeconds();
            showProgress = config.isShowProgress();
            exposeMode = config.getExposeMode();
            isMuted = config.isMute();
        }
        overlayController.bindAd(model, sourceAppend, backUrlInfo, adSourceType, renderType);
        initViews(model, null, appContext);
        overlayController.setSmartH5Visible(hasInteractiveEndCard);
        overlayController.setSmartH5Enabled(isFullscreenAd);
        overlayController.setMute(isMuted);
        VideoControlView video = videoView;
        if (video != null) {
            video.setMute(isMuted);
        }
        // Web callbacks: in full-screen mode an error only clears isWebPageLoaded; otherwise it
        // marks the end card as failed and reports the error once per callback instance. Download
        // clicks are reported only in full-screen mode, with -999 for unknown coordinates.
        overlayController.setWebCallback(new WebCallback() {
            private boolean errorReported = false;

            @Override
            public void onError() {
                if (isFullscreenAd) {
                    isWebPageLoaded = false;
                } else {
                    endCardLoadFailed = true;
                    if (!errorReported) {
                        AdModel current = adModel;
                        String source = sourceAppend;
                        ReportUtils.reportEndCard(current, Base64DecryptUtils.decrypt(new byte[]{}, 232), source, "");
                        errorReported = true;
                    }
                }
            }

            @Override
            public void onPageFinished(String url) {
                isWebPageLoaded = true;
                endCardLoaded = true;
            }

            @Override
            public void onDownloadClick(int type, boolean isAuto, int source) {
                if (isFullscreenAd) {
                    ClickInfo clickInfo = new ClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setClickArea(6).setButtonType(1).setClickSource(source);
                    reportClickResult(clickInfo, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onTick() {}
        });
        // Loading starts after the callback is attached so load results are not missed.
        overlayController.load();
    }

    /**
     * Sends a click without the redirect callback and with the last touch coordinates; nothing
     * happens once the activity is finishing.
     */
    private void handleClick(ClickInfo clickInfo) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean buttonClick = clickInfo.clickType == 2;
            clickInfo.setSourceAppend(sourceAppend).setAdKey(adKey).setBackUrlInfo(backUrlInfo).setAdScene(1).setAdSourceType(adSourceType)
                    .setRawX(lastRawX).setRawY(lastRawY).setOffsetY(0.0).setOffsetX(0.0).setButtonClick(buttonClick);
            ClickHandler.handleClick(context, adModel, clickInfo);
            reportClickResult(clickInfo, false, Base64DecryptUtils.decrypt(new byte[]{}, 208), -2);
        }
    }

    /**
     * Finds the named template children and configures them from the ad. The event processor is
     * registered, the view added and the video started only when the provider has a VafContext.
     */
    private void initViews(AdModel model, AdParams params, Context context) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View view = viewProvider.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase content = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 237));
                contentView = content;
                if (content != null) {
                    content.setVisibility(1);
                }
                overlayController.bindViews(this, virtualView);
                ViewBase videoBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 11));
                if (videoBase instanceof VideoControlView) {
                    VideoControlView video = (VideoControlView) videoBase;
                    videoView = video;
                    video.setAutoPlay(true);
                    AdPlayInfo playInfo = model.getPlayInfo();
                    if (playInfo != null) {
                        video.setVideoWidth(playInfo.getVideoWidth());
                        video.setVideoHeight(playInfo.getVideoHeight());
                    }
                    video.setMaterialId(model.getMaterialId());
                    video.setPositionId(model.getPositionId());
                    if (!showProgress) {
                        video.setShowProgress(false);
                    }
                    video.setShowCover(true);
                    video.setMute(isMuted);
                }
                // The sound toggle is shown only for render style 4; if either template image URL
                // is blank, both default asset icons are used together.
                boolean showSoundToggle = AdStyleUtil.getRenderStyle(model) == 4;
                ViewBase toggleBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 69));
                if (toggleBase instanceof StateImageView) {
                    StateImageView toggle = soundToggleView = (StateImageView) toggleBase;
                    if (showSoundToggle) {
                        String muteIcon = toggle.getFirstUrl();
                        String soundIcon = soundToggleView.getSecondUrl();
                        if (com.vivo.advv.TextUtils.isEmpty(muteIcon) || com.vivo.advv.TextUtils.isEmpty(soundIcon)) {
                            muteIcon = Base64DecryptUtils.decrypt(new byte[]{}, 131);
                            soundIcon = HexDecryptUtils.decrypt(new byte[]{}, 165);
                        }
                        Bitmap muteBitmap = AssetUtil.getBitmap(context, muteIcon);
                        Bitmap soundBitmap = AssetUtil.getBitmap(context, soundIcon);
                        if (muteBitmap != null && soundBitmap != null) {
                            soundToggleView.setBitmaps(new Bitmap[]{muteBitmap, soundBitmap});
                        }
                        if (isMuted) {
                            soundToggleView.showFirstImage();
                        } else {
                            soundToggleView.showSecondImage();
                        }
                    } else {
                        toggleBase.setVisibility(2);
                    }
                }
                initTitleViews(virtualView, model, context);
                initSkipViews(virtualView);
                initAppInfoViews(virtualView, model);
                initRatingViews(virtualView, model, context);
                overlayController.bindRatingViews(context);
                ViewBase endCardBase = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                if (endCardBase instanceof EndCardView) {
                    (feedView = (EndCardView) endCardBase).bindData(model);
                }
                overlayController.onShow();
                ViewBase interactiveBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{},
                        139));
                if (interactiveBase instanceof InteractiveView) {
                    // The interaction info read here is attached to later click and exposure
                    // reports.
                    interactionInfo = (interactiveView = (InteractiveView) interactiveBase).getInteractionInfo();
                    interactiveView.setClickListener(this);
                    ViewBase anchor = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                    interactiveView.bind(adModel, anchor);
                }
            }
            ViewProvider provider = viewProvider;
            if (provider != null) {
                VafContext vafContext = provider.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    startVideo(model);
                }
            }
        }
    }

    /**
     * Action 505 dispatches with the redirect callback and grants the reward; any other action
     * goes through handleClick. The listener's onAdClick fires in both cases.
     */
    public void onDialogButtonClick(int x, int y, int action, AdModel model, ClickSource source) {
        boolean autoDownload = DownloadHelper.isAutoDownloadDialog(model);
        if (action == 505) {
            dispatchClick(new ClickInfo().setAutoDownload(autoDownload).setClickArea(4).setClickScene(1).setButtonType(1).setX(x).setY(y).setClickSource(source), false, action, clickListener);
            verifyReward();
        } else {
            handleClick(new ClickInfo().setAutoDownload(autoDownload).setClickArea(4).setClickScene(1).setButtonType(1).setX(x).setY(y).setClickSource(source));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Marks the end card as shown, which silences back tips. Without an end card URL the video is
     * released and the flow goes to the interactive end card, the landing page followed by
     * finishing for app ads, or the overlay background. With a URL, the web end card opens and the
     * ad closes.
     */
    private void handleVideoEnd(AdModel model) {
        InteractiveView interactive = interactiveView;
        if (interactive != null) {
            interactive.stopDetect();
        }
        isEndCardShown = true;
        if (TextUtils.isEmpty(model.getEndCardUrl())) {
            releaseVideo();
            if (hasInteractiveEndCard) {
                showEndCard(true, 2);
            } else if (model.isAppAd()) {
                openLandingPage(true, 2);
                finishAd(true);
            } else {
                ViewBase content = contentView;
                if (content != null) {
                    content.setVisibility(2);
                }
                overlayController.showBackground();
                String sourceAppend = this.sourceAppend;
                ReportUtils.reportEndCard(model, Base64DecryptUtils.decrypt(new byte[]{}, 217), sourceAppend, "");
            }
        } else {
            releaseVideo();
            JumpUtil.openWebEndCard(getContext(), model, false, false, backUrlInfo, this.sourceAppend, -1, 1, adSourceType, false, "", -1, false);
            close();
        }
    }

    /**
     * All three skip controls start hidden; showSkipButton and showCountdownAndSkip reveal them
     * later. An empty skip text gets a default label.
     */
    private void initSkipViews(ViewBase root) {
        ViewBase skipBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 71));
        if (skipBase instanceof NativeText) {
            skipBase.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty((skipText = (NativeText) skipBase).getText())) {
                skipText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            }
        }
        ViewBase lineBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 250));
        if (lineBase instanceof NativeLine) {
            lineBase.setVisibility(2);
            dividerLine = (NativeLine) lineBase;
        }
        ViewBase countdownBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 84));
        if (countdownBase instanceof NativeText) {
            countdownBase.setVisibility(2);
            countdownText = (NativeText) countdownBase;
        }
    }

    /**
     * Without a bitmap the icon view is hidden; an empty title leaves the template's text as it
     * was.
     */
    public void setAppInfo(String title, Bitmap bitmap) {
        if (bitmap != null) {
            ImageBase icon = adIcon;
            if (icon != null) {
                icon.setBitmap(bitmap);
            }
        } else {
            ViewBase icon = adIcon;
            if (icon != null) {
                icon.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * With detail info, the score is clamped into 4 to 5: 3.2 gives 4.0, 4.6 stays 4.6, and above
     * 5 gives 5.0. Without detail info, all five rating and download views are hidden.
     */
    private void initRatingViews(ViewBase root, AdModel model, Context context) {
        AdDetailInfo detailInfo = model.getDetailInfo();
        ViewBase ratingBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{},
                130));
        ViewBase scoreBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        ViewBase scoreLabelBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 161));
        ViewBase downloadsBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        ViewBase downloadIconBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        if (detailInfo != null) {
            float rating = 5.0F;
            float clamped = 4.0F;
            // the score is kept between 4 and 5
            if (detailInfo != null) {
                float score = detailInfo.getScore();
                if (!(score < 4.0F)) {
                    clamped = score;
                }
                if (!(clamped > 5.0F)) {
                    rating = clamped;
                }
            } else {
                rating = 4.0F;
            }
            if (ratingBase instanceof RatingView) {
                ((RatingView) ratingBase).setRating(rating);
            }
            if (scoreBase instanceof NativeText) {
                NativeText text = (NativeText) scoreBase;
                // Template text wins: values are written only into empty text views.
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(String.valueOf(rating));
                }
            }
            if (downloadsBase instanceof NativeText) {
                NativeText text = (NativeText) downloadsBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    String downloads = detailInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloads)) {
                        text.setText(downloads + Base64DecryptUtils.decrypt(new byte[]{}, 81));
                    }
                }
            }
            if (downloadIconBase instanceof NativeImage) {
                NativeImage image = (NativeImage) downloadIconBase;
                if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                    image.setImageDrawable(AssetUtil.getDrawable(context,
                            HexDecryptUtils.decrypt(new byte[]{},
                            14)), true);
                }
            }
        } else {
            if (ratingBase != null) {
                ratingBase.setVisibility(2);
            }
            if (scoreBase != null) {
                scoreBase.setVisibility(2);
            }
            if (scoreLabelBase != null) {
                scoreLabelBase.setVisibility(2);
            }
            if (downloadsBase != null) {
                downloadsBase.setVisibility(2);
            }
            if (downloadIconBase != null) {
                downloadIconBase.setVisibility(2);
            }
        }
    }

    /**
     * The player starts only with a non-empty video URL and a bound player; the listener is set
     * before prepare so early callbacks are received.
     */
    private void startVideo(AdModel model) {
        AdPlayInfo playInfo = model.getPlayInfo();
        videoUrl = "";
        if (playInfo != null) {
            String url = videoUrl = playInfo.getVideoUrl();
            VideoControlView video = videoView;
            if (!TextUtils.isEmpty(url) && video != null) {
                video.setVideoWidth(playInfo.getVideoWidth());
                video.setVideoHeight(playInfo.getVideoHeight());
                video.setMaterialId(model.getMaterialId());
                video.setPositionId(model.getPositionId());
                video.setMute(isMuted);
                video.setPlayListener(videoStateListener);
                video.prepare();
                video.start();
            }
        }
        if (model.getAdStyle() != 9 || TextUtils.isEmpty(videoUrl)) {
            exposeMode = 0;
        }
    }

    /**
     * When compliance does not allow app info, all six info views are hidden; otherwise empty text
     * views are filled from the detail info.
     */
    private void initAppInfoViews(ViewBase root, AdModel model) {
        ViewBase developerBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{},
                198));
        ViewBase versionBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 76));
        ViewBase sizeBase = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 93));
        ViewBase permissionBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 249));
        ViewBase privacyBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 243));
        ViewBase updateTimeBase = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 239));
        if (!ComplianceUtil.shouldShowAppInfo(model)) {
            if (developerBase != null) {
                developerBase.setVisibility(2);
            }
            if (versionBase != null) {
                versionBase.setVisibility(2);
            }
            if (sizeBase != null) {
                sizeBase.setVisibility(2);
            }
            if (permissionBase != null) {
                permissionBase.setVisibility(2);
            }
            if (privacyBase != null) {
                privacyBase.setVisibility(2);
            }
            if (updateTimeBase != null) {
                updateTimeBase.setVisibility(2);
            }
        } else {
            AdDetailInfo detailInfo = model.getDetailInfo();
            if (developerBase instanceof NativeText) {
                NativeText text = (NativeText) developerBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(detailInfo.getDeveloper());
                }
            }
            if (versionBase instanceof NativeText) {
                NativeText text = (NativeText) versionBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(Base64DecryptUtils.decrypt(new byte[]{}, 43) + detailInfo.getVersionName());
                }
            }
            if (sizeBase instanceof NativeText) {
                NativeText text = (NativeText) sizeBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with integer division, e.g. 52428800 gives
                    // 51200, followed by a fixed suffix.
                    text.setText(detailInfo.getSize() / 1024L + Base64DecryptUtils.decrypt(new byte[]{}, 177));
                }
            }
            if (permissionBase instanceof NativeText) {
                NativeText text = (NativeText) permissionBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(HexDecryptUtils.decrypt(new byte[]{}, 102));
                }
            }
            if (privacyBase instanceof NativeText) {
                NativeText text = (NativeText) privacyBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(HexDecryptUtils.decrypt(new byte[]{}, 229));
                }
            }
            if (updateTimeBase instanceof NativeText) {
                NativeText text = (NativeText) updateTimeBase;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(detailInfo.getUpdateTime());
                }
            }
        }
    }

    /**
     * A new feedback dialog is built on every call and shown only if it is not already showing;
     * its listener pauses and resumes playback.
     */
    private void showFeedbackDialog(int type) {
        if (adModel == null) {
            return;
        }
        AdFeedbackDialog dialog = this.tipDialog = new AdFeedbackDialog(getContext(), adModel, sourceAppend);
        AdFeedbackDialog.Listener listener = this.tipDialogListener;
        if (listener != null) {
            dialog.setListener(listener);
        }
        Dialog tipDialog = this.tipDialog;
        if (tipDialog != null && !tipDialog.isShowing()) {
            this.tipDialog.showWithType(type);
        }
    }

    /**
     * Sends a click through ClickHandler with the redirect callback so the end card or landing
     * page can take over, then reports the result with the given action; nothing happens once the
     * activity is finishing.
     */
    private void dispatchClick(ClickInfo clickInfo, boolean isAuto, int action, ClickHandler.Callback callback) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean buttonClick = clickInfo.clickType == 2;
            clickInfo.setSourceAppend(sourceAppend).setAdKey(adKey).setBackUrlInfo(backUrlInfo).setAdScene(1).setAdSourceType(adSourceType).setButtonClick(buttonClick);
            ClickHandler.handleClickWithCallback(context, adModel, clickInfo, callback);
            reportClickResult(clickInfo, isAuto, "", action);
        }
    }

    /**
     * Action 503 dispatches with the redirect callback and grants the reward; other actions go
     * through handleClick with scene and button type 2.
     */
    public void onDialogAreaClick(int x, int y, int action, AdModel model, ClickSource source) {
        boolean autoDownload = DownloadHelper.isAutoDownloadButton(model);
        if (action == 503) {
            dispatchClick(new ClickInfo().setX(x).setY(y).setClickArea(4).setClickScene(1).setButtonType(1).setClickSource(source).setAutoDownload(autoDownload), false, action, clickListener);
            verifyReward();
        } else {
            handleClick(new ClickInfo().setX(x).setY(y).setClickArea(4).setClickScene(2).setButtonType(2).setClickSource(source).setAutoDownload(autoDownload));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void showTip(String text) {
        TipView tipView = this.tipView;
        if (tipView != null) {
            tipView.show(text);
        }
    }

    /**
     * Negative arguments are ignored. The countdown view is made visible and shows total minus
     * elapsed between two fixed strings, e.g. 15 and 4 give 11.
     */
    public void updateCountdown(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            ViewBase countdown = countdownText;
            if (countdown != null) {
                if (countdown.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(HexDecryptUtils.decrypt(new byte[]{}, 56) + (total - elapsed)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 242));
            }
        }
    }

    @Override
    public void onViewClick(ViewBase view, boolean isAuto, String param, int rawX, int rawY, int x, int y) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSource.CLICK);
        handleVirtualClick(null, clickInfo, param, interactionInfo, clickListener);
    }

    @Override
    public void onViewSlide(ViewBase view, boolean isAuto, String param, int type, double distance, int rawX, int rawY, int x, int y) {
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSource.GESTURE);
        handleVirtualClick(null, clickInfo, param, interactionInfo, clickListener);
    }

    @Override
    public void onAreaClick(ViewBase view, ClickAreaInfo clickArea, boolean isAuto) {
        String sizeInfo = ViewSizeUtils.getSizeInfo(view);
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickSource(ClickSource.GESTURE);
        handleVirtualClick(clickArea, clickInfo, sizeInfo, interactionInfo, clickListener);
    }

    /**
     * Notifies onAdClick even when the activity is finishing, but opens and reports the click only
     * while it is alive; clickId is updated from ClickHandler before the report reads it.
     */
    private void handleVirtualClick(ClickAreaInfo clickArea, ClickInfo clickInfo, String param, String interaction, ClickHandler.Callback callback) {
        UnifiedVivoRewardVideoAdListener listener = rewardVideoAdListener;
        if (listener != null) {
            listener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            clickInfo.setClickArea(-1).setClickScene(-1).setSourceAppend(sourceAppend).setAdKey(adKey).setBackUrlInfo(backUrlInfo)
                    .setAdScene(1).setAdSourceType(adSourceType).setButtonClick(false);
            clickId = ClickHandler.handleClickWithCallback(context, adModel, clickInfo, callback);
            reportClick(clickArea, clickInfo, param, "", -1, interaction);
        }
    }

    /**
     * Reports the click event with its area and the full click report, then tells
     * ExposeTaskManager that the ad under startTime was clicked.
     */
    public void reportClick(ClickAreaInfo clickArea, ClickInfo clickInfo, String param, String extra, int type, String interaction) {
        EventReporter.reportClickEvent(adModel, ReportEvent.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, clickArea, sourceAppend, clickInfo.clickAreaType);
        clickInfo.setSourceAppend(sourceAppend).setClickResult(clickId).setAdKey(adKey).setAdScene(1);
        ReportUtils.reportClick(adModel, clickInfo, param, String.valueOf(SdkState.scene), extra, type, interaction);
        ExposeTaskManager.getInstance().markClicked(startTime);
    }

    /**
     * Builds extras for dialog clicks when the dialog type is 1: actions 3 and 4 record a positive
     * countdown, while 505 and 503 record 10 when the countdown is at least 10. Action 505 also
     * adds 0 and 503 adds 1. For example, action 505 with countdown 12 puts 10 and 0.
     */
    public void reportClickResult(ClickInfo clickInfo, boolean isAuto, String extra, int action) {
        ClickAreaInfo clickArea = new ClickAreaInfo(adModel.getAdId());
        clickArea.setAreaX(clickInfo.areaX);
        clickArea.setAreaY(clickInfo.areaY);
        EventReporter.reportClickEvent(adModel, ReportEvent.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, clickArea, sourceAppend, clickInfo.clickAreaType);
        AdModel model = adModel;
        Map<String, String> map = new HashMap<>();
        if ((action == 3 || action == 4 || action == 505 || action == 503) && model != null && model.getConfig() != null && model.getConfig().getDialogType() == 1) {
            List<DialogConfig> configs = model.getConfig().getDialogConfigs();
            if (configs != null && configs.size() > 0) {
                DialogConfig dialogConfig = configs.get(0);
                if (dialogConfig != null) {
                    int countdown = dialogConfig.getCountdown();
                    if (action != 505 && action != 503) {
                        if (countdown > 0) {
                            String value = String.valueOf(countdown);
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 93),
                                    value);
                        }
                    } else if (countdown >= 10) {
                        String value = String.valueOf(10);
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), value);
                    }
                }
            }
        }
        if (action == 505) {
            String value = String.valueOf(0);
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), value);
        } else if (action == 503) {
            String value = String.valueOf(1);
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 100), value);
        }
        clickInfo.setClickResult(clickId).setSourceAppend(sourceAppend).setAdKey(adKey).setAdScene(1);
        ReportUtils.reportClickResult(adModel, -1, clickInfo, String.valueOf(SdkState.scene), isAuto, extra, -999);
        ExposeTaskManager.getInstance().markClicked(startTime);
    }

    @Override
    public void onActivityStop() {}
}
