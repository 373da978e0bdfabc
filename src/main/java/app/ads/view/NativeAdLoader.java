/*
 * Loads native ads through a NativeAdapter that createAdView builds with loadlistener. The
 * constructors store the tracker and call initAdapter or initAdapterWithSlot; unlike AdLoader,
 * they check no size. loadAdById queues ids while the loader is not ready. bindView sets layout,
 * max count, slot id and tags on the adapter, then calls loadAd for each queued id.
 */
package app.ads.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.api.Ad;
import ads.adapter.api.AdFactory;
import ads.adapter.api.NativeAdapter;
import ads.sdk.core.adapter.listener.AdListener;
import ads.sdk.core.adapter.item.AdItem;
import app.ads.sdk.core.util.AdError2;

/**
 * 原生广告加载器
 * 适配器未就绪时，加载请求会先缓存，绑定适配器后再执行
 */
public class NativeAdLoader extends Ad {

    /**
     * Receives onNoAD from onAdFailed; when it is null, failures are not reported.
     */
    public ActivityTracker adCallback;

    /**
     * When set, ready loads call loadItems with it; otherwise they call setItemLimit.
     */
    public AdItem adItem;
    /**
     * Kept so that bindView can re-send tags set before an adapter existed.
     */
    public List<String> adTags;
    public String placementId;
    public NativeAdLoadListener loadlistener;

    // 暂时缓存的加载id
    public List<Integer> pendingAdIds =
            new ArrayList<>();

    /**
     * Passed to setLayout and setMaxCount in bindView; volatile so that values written on another
     * thread are seen.
     */
    public volatile int adType;
    public volatile int adStyle;

    public static class NativeAdLoadListener implements AdListener {
        public NativeAdLoadListener(ActivityTracker listener) {

        }
    }

    /**
     * 创建新的原生广告对象
     */
    public NativeAdLoader(Context context, String appId, ActivityTracker adCallback) {

        this.adCallback = adCallback;
        this.loadlistener = new NativeAdLoadListener(adCallback);

        initAdapter(context, appId);
    }

    @Override
    public Object createAdView(Context context, AdFactory factory, String appId, String keyPublic, String keyPrivate) {
        // The factory receives loadlistener together with the app id and both key strings.
        return factory.createNativeAdapter(context, appId, keyPublic, keyPrivate, loadlistener);
    }

    public NativeAdLoader(Context context, String appId, ActivityTracker adCallback, String placementId) {
        this.adCallback = adCallback;
        this.loadlistener = new NativeAdLoadListener(adCallback);
        initAdapterWithSlot(context, appId, placementId);
    }

    public void bindView(NativeAdapter view) {
        super.bindBase(view);
        view.setLayout(adType);
        view.setMaxCount(adStyle);
        view.setSlotId(placementId);
        if (adTags != null) {
            setAdTags(adTags);
        }
        // Replays with countLimit false, so an id that still finds the loader not ready is dropped
        // instead of being queued again.
        for(Integer integer : pendingAdIds) {
            loadAd(integer, false);
        }
    }

    public void loadAdById(int id) {
        // Passing true means that a request made before the loader is ready is queued for
        // bindView.
        loadAd(id, true);
    }

    // countLimit为false时，未就绪的请求不会再被缓存
    public final void loadAd(int id, boolean countLimit) {
        // An unavailable loader ignores the request.
        if (!isAvailable()) {
            return;
        }

        if (!isReady()) {
            if(countLimit) {
                pendingAdIds.add(id);
            }
        } else {
            // With no adapter, a ready request does nothing and logs nothing.
            if (adapter != null) {
                if (adItem != null) {
                    ((NativeAdapter) adapter).loadItems(id, adItem);
                } else {
                    ((NativeAdapter) adapter).setItemLimit(id);
                }
            }
        }
    }

    public void setAdTags(List<String> adTags) {
        this.adTags = adTags;
        // With no adapter the tags are only stored; bindView re-sends them once it runs.
        if (adapter != null && adTags != null) {
            ((NativeAdapter) adapter).setKeywords(adTags);
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        // The code is mapped with AdError2.fromCode; with a null tracker nothing is reported.
        if(adCallback != null) {
            AdError2 error = AdError2.fromCode(errorCode);
            adCallback.onNoAD(error);
        }
    }

    @Override
    public void bindView(Object adapter){
        // Casts the argument, so anything other than a NativeAdapter throws ClassCastException.
        bindView((NativeAdapter) adapter);
    }

}
