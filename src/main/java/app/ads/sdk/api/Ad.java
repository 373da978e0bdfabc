/*
 * An abstract ad loader that becomes available once it is given a media id, and ready once an
 * adapter view is bound to it. initAdapterWithSlot reads the shared static factory a single time,
 * asks the subclass's createAdView for a view, and hands that view to the subclass's bindView.
 * Every error goes through notifyError to the subclass's onAdFailed.
 */
package app.ads.sdk.api;

import ads.adapter.api.AdFactory;
import app.ad.log.LogUtils;
import app.ads.sdk.core.util.AdError2;

import android.content.Context;
import android.text.TextUtils;

/**
 * 加载器的基类：向广告网络的适配器工厂要适配器，绑定后加载器才就绪
 */
public abstract class Ad {

    private static final String TAG = "Ad";

    /** 广告网络插件交给加载器的适配器工厂；没有插件时加载器一直等待绑定 */
    public static volatile AdFactory factory;

    /**
     * Set through bindBase; isReady reports true from the moment this is non-null.
     */
    public Object adapter;
    private boolean available;

    public interface AdEventListener {
        void onNoAD(AdError2 error);
    }

    public abstract Object createAdView(Context context, AdFactory factory, String appId, String id, String slotId);

    public abstract void bindView(Object view);

    public abstract void onAdFailed(int code);

    public void initAdapter(Context context, String appId) {
        initAdapterWithSlot(context, appId, null);
    }

    /**
     * 没有媒体id时报错；否则加载器可用，有工厂时创建并绑定适配器
     */
    public void initAdapterWithSlot(Context context, String appId, String slotId) {
        if (TextUtils.isEmpty(appId)) {
            notifyError(AdError2.NO_APP_ID);
            return;
        }
        // Set before the factory check, so a loader with an app id but no factory yet is available
        // but not ready.
        available = true;
        // The volatile field is read once, so the null check and createAdView see the same
        // factory.
        AdFactory adFactory = factory;
        if (adFactory == null) {
            logError("initAdapter");
            return;
        }
        // The app id is passed both as the app id and as the id argument.
        Object view = createAdView(context, adFactory, appId, appId, slotId);
        if (view == null) {
            notifyError(AdError2.NO_ADAPTER);
            return;
        }
        bindView(view);
    }

    public void bindBase(Object view) {
        this.adapter = view;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isReady() {
        return adapter != null;
    }

    public void notifyError(int code) {
        onAdFailed(code);
    }

    public void logError(String step) {
        LogUtils.logInfo(TAG, step + ": no ad adapter bound yet");
    }
}
