package ads.sdk.core.adapter.listener;

/**
 * 广告网络适配器回报加载结果的监听（由加载器传给适配器）
 */
public interface AdListener {
}
