package ads.sdk.core.common.callback;

/**
 * 适配器的结果回调
 */
public interface AdCallback {
}
