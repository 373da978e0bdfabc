package ads.sdk.core.common.data;

/**
 * 适配器回送广告数据的监听
 */
public interface AdDataListener {
}
