package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * The base of the ad SDK's video players: a layout that builds its views through {@link #initViews()} and
 * keeps a centred loading indicator above them.
 */
public abstract class BaseVideoPlayer extends RelativeLayout {

    protected ProgressBar loadingView;

    public BaseVideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public abstract void initViews();

    /**
     * Adds the loading indicator over the views made by initViews.
     */
    protected void afterInitViews() {
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        loadingView.setVisibility(View.VISIBLE);
        addView(loadingView, params);
    }

    public abstract void setNeedLooper(boolean needLooper);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(PlaybackCallback callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void pausePlayback();

    public abstract void resumePlayback();

    public abstract void stop();

    public abstract void bindAd(AdModel adModel);
}
