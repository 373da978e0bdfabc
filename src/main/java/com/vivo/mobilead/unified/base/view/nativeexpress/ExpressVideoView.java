/*
 * Hosts an ad video player view inside a native express container on a white background. The
 * constructor adds the player, attaches the state listener, and starts loading content only on one
 * network type. The listener forwards start, pause, completion and error to the inherited media
 * listener and reports video starts. destroy releases the player.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import app.ads.sdk.core.util.AdError2;
import app.ads.view.AdViewBase;
import media.player.ad.video.view.VideoStateListener;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.parser.AdCodeConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.ReportUtils;

public class ExpressVideoView extends VivoNativeExpressView {

    private AdViewBase videoPlayer;
    private boolean isBidding;
    private String adId;
    private String reqId;
    private String slotId;

    /**
     * isBidding is true whenever a bidding callback is passed, and it is sent along with the video
     * start report. With a null player, nothing is added and no listener is attached.
     */
    public ExpressVideoView(Context context, AdViewBase videoPlayer, String adId, String reqId, String slotId, IBidding iBidding) {
        super(context, null, iBidding);
        this.videoPlayer = videoPlayer;
        this.adId = adId;
        this.reqId = reqId;
        this.slotId = slotId;
        isBidding = iBidding != null;
        if (videoPlayer != null) {
            setBackgroundColor(Color.WHITE);
            addView(videoPlayer,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            videoPlayer.setAdListener(videoListener);
            // Content is preloaded here only when the network type code equals 100. For any other
            // value the constructor does not call loadContent.
            if (AdCheckUtil.getNetworkType(context) == 100) {
                videoPlayer.loadContent();
            }
        }
    }

    @Override
    public void destroy() {
        // With a null player, destroy does nothing.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }

    /**
     * Every callback that forwards to mediaListener checks it for null first, because a media
     * listener may not be set. The callbacks with empty bodies are ignored.
     */
    private VideoStateListener videoListener = new VideoStateListener() {
        @Override
        public void onVideoReady(AdViewBase videoView, long time) {

        }

        @Override
        public void onVideoInit(AdViewBase videoView) {

        }

        @Override
        public void onVideoStart(AdViewBase videoView) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The start report is sent even when no media listener is set, with the fixed argument
            // 1 and the bidding flag.
            String c = String.valueOf(AdCodeConstants.VIDEO_PLAY_CODE);
            ReportUtils.reportVideoStart(Base64DecryptUtils.decrypt(new byte[]{}, 166), c, adId, reqId, slotId, 1, isBidding);
        }

        @Override
        public void onVideoPause(AdViewBase videoView) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(AdViewBase videoView) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(AdViewBase videoView, AdError2 listener) {
            if (mediaListener != null) {
                // Without player error details, the error has code -1 and an empty message;
                // otherwise the player's code and message are copied.
                VivoAdError error = new VivoAdError(-1, "");
                if (listener != null) {
                    error = new VivoAdError(listener.getErrorCode(), listener.getErrorMsg());
                }
                mediaListener.onVideoError(error);
            }
        }

        @Override
        public void onVideoCached(AdViewBase videoView) {
        }

        @Override
        public void onVideoLoading(AdViewBase videoView) {

        }

        @Override
        public void onVideoPageOpen(AdViewBase videoView) {

        }

        @Override
        public void onVideoPageClose(AdViewBase videoView) {

        }
    };
}
