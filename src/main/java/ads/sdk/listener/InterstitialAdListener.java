package ads.sdk.listener;

/**
 * 插屏广告监听器
 * 1-统一插屏回调
 */
public interface InterstitialAdListener extends AdLifecycle {
    // 通过继承复用生命周期回调
}
