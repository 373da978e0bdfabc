package ads.sdk.listener;

/**
 * 标记接口
 */
public interface AdDispatchMarker {
}
