/*
 * Adds a banner-ready callback, which takes a done listener, to the shared lifecycle hooks.
 */
package ads.sdk.listener;

import listener.DoneListener;

/**
 * Banner广告监听器
 * 1-继承生命周期回调
 * 2-扩展Banner加载结果回调
 */
public interface BannerAdListener extends AdLifecycle {
    void onBannerReady(DoneListener callback);
}
