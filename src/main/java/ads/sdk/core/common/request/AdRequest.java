package ads.sdk.core.common.request;

/**
 * 创建应用墙适配器时携带的请求
 */
public class AdRequest {
}
