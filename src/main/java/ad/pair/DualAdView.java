/*
 * Lays out the native ad cards named in a config string side by side in one horizontal row, and
 * acts as a single AdLayer for all of them. The constructor looks up each parsed item through
 * AdManager2 and keeps a card only for native data. show() lets every card render into this row
 * through a proxy host, then hands the row to the outer host. close() closes the cards, detaches
 * the row and fires the close listener.
 */
package ad.pair;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import app.ad.base.AdCloseListener;
import app.ad.base.AdLayer;
import app.ad.holder.AdData;
import app.ad.holder.NativeAdData;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个格子里并排展示两条原生广告（配置里的两个广告位）
 */
public class DualAdView extends LinearLayout implements AdLayer {

    private final List<AdLayer> adViews = new ArrayList<>();
    private AdCloseListener closeListener;

    public DualAdView(Context context, String src) {
        super(context);
        setOrientation(HORIZONTAL);
        for (AdItem item : AdManager2.obtain().parseAdList(src)) {
            AdData data = AdManager2.obtain().getAdById(item.getId());
            if (data instanceof NativeAdData) {
                // Ids whose data is not NativeAdData are skipped, so the row may hold fewer cards
                // than the config lists, or none at all.
                adViews.add(new NativeAdCardView(context, (NativeAdData) data));
            }
        }
    }

    @Override
    public void setCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void show(final AdViewHost host) {
        for (AdLayer adView : adViews) {
            adView.show(new AdViewHost() {
                @Override
                public void addADView(View adview, String bindtype) {
                    // A view can have only one parent; without this detach, addView would throw
                    // IllegalStateException for a card view still attached elsewhere.
                    if (adview.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adview.getParent()).removeView(adview);
                    }
                    // Zero width with weight 1 splits the row evenly, so two cards get half of its
                    // width each.
                    addView(adview, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }

                @Override
                public Activity getActivity() {
                    return host.getActivity();
                }
            });
        }
        host.addADView(this, DualAdView.class.getSimpleName());
    }

    @Override
    public void close() {
        for (AdLayer adView : adViews) {
            adView.close();
        }
        // After clearing, a repeated show() or onClick() reaches no cards.
        adViews.clear();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
            // Cleared so the listener fires at most once, even if close() runs again.
            closeListener = null;
        }
    }

    @Override
    public void onClick() {
        for (AdLayer adView : adViews) {
            adView.onClick();
        }
    }
}
