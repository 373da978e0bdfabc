// Stand-in for the ad SDK's native video view (com.vivo.mobilead.unified.base.view.NativeVideoView): a plain dark
// frame that plays a 15 s "video" on a timer — start() reports onVideoStart (first time, after onVideoCached)
// or onVideoPlay, pause() onVideoPause, the end onVideoCompletion; release() stops it.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {

    static final long DURATION = 15000L;

    private MediaListener mediaListener;
    private boolean started;
    private boolean playing;
    private long remaining = DURATION;
    private long playStart;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = 0;
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }
    };

    public NativeVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 20, 20));
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void start() {
        if (playing || remaining <= 0) {
            return;
        }
        playing = true;
        playStart = SystemClock.uptimeMillis();
        AdStandIn.postDelayed(completion, remaining);
        if (mediaListener == null) {
            return;
        }
        if (!started) {
            started = true;
            mediaListener.onVideoCached();
            mediaListener.onVideoStart();
        } else {
            mediaListener.onVideoPlay();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        AdStandIn.cancel(completion);
        remaining -= SystemClock.uptimeMillis() - playStart;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        remaining = 0;
        AdStandIn.cancel(completion);
        mediaListener = null;
    }
}
