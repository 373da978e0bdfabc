package ads.sdk.listener;

/**
 * 全屏广告监听器
 * 1-统一插屏与全屏回调
 */
public interface FullScreenAdListener extends AdLifecycle {
    // 通过继承复用生命周期回调
}
