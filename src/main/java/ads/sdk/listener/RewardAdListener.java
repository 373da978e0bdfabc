package ads.sdk.listener;

/**
 * 激励广告监听器
 * 1-统一激励回调
 */
public interface RewardAdListener extends AdLifecycle {
    // 通过继承复用生命周期回调
}
