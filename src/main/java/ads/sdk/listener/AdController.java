/*
 * Declares an ad controller with show and hide, listener binding, initialization, an ad count and
 * loading by unit id.
 */
package ads.sdk.listener;

import listener.TokenMarker;

/**
 * 广告控制器
 * 1-控制展示/隐藏
 * 2-提供加载入口
 */
public interface AdController {

    void showAd();

    void hideAd();

    void setListener(TokenMarker listener);

    void init();
    int getAdCount();
    void loadAd(String adUnitId);
}
