package ads.sdk.listener;

/**
 * 积分墙广告监听器
 * 1-统一积分墙回调
 */
public interface OfferAdListener extends AdLifecycle {
    // 通过继承复用生命周期回调
}
