/*
 * Bridges the holder's view-binding request to NativeAdManager.registerView, passing the holder's
 * root view as the host container together with the listener's AdItem and the data object this
 * callback was made for.
 */
package ad.interstitial.plaque;

import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class ViewRegisterCallback implements AdData.BinderRegisterListener {
     public final NativeAdData nativeAd;
    public final NativeAdLoadListener listener;

    public ViewRegisterCallback(NativeAdLoadListener listener, NativeAdData nativeAd) {
        this.listener = listener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void registerAd(NativeAdViewHolder holder, List<View> children, FrameLayout.LayoutParams innerParams) {
        // The root view is cast to ViewGroup, so a non-ViewGroup root throws ClassCastException.
        listener.manager.registerView(((ViewGroup) holder.getView()), children, listener.adItem, innerParams, nativeAd);
    }
}
