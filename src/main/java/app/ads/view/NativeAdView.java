/*
 * Contract for a rendered native ad. bindAdData ties it to an AdContainerLayout with an AdExtra
 * and a loader. addAdViews places views using a container spec and layout params. The getters
 * expose text, images, tags, type, style and count, and pause, resume and destroy manage its
 * lifecycle.
 */
package app.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ads.sdk.core.common.data.AdExtra;
import app.ads.sdk.api.view.spec.AdContainerSpec;
import ads.adapter.api.Validatable;

public interface NativeAdView extends Validatable {

    public void addAdViews(Context context, AdContainerSpec spec, FrameLayout.LayoutParams layout, List<View> views);
    public void bindAdData(AdContainerLayout cl, AdExtra adExtra, AdLoaderBase adLoader);
    public String getTitle();
    public String getImgUrl();
    public List<String> getTags();
    public void pause();
    /**
     * Marked deprecated, so callers compile with a deprecation warning.
     */
    @Deprecated
    public void resume();
    public void destroy();

    public int getAdType();
    public String getIconUrl();
    public void showAd();
    public int getAdStyle();
    public int getAdCount();
    public String getDesc();
    public boolean isVideoAd();

    public void setMuted(boolean mutted);
    public void setAdTarget(AdTag target);
    public void preload();
}
