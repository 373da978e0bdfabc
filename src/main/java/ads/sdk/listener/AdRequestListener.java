package ads.sdk.listener;

import callback.StringCallback;

/**
 * 广告请求监听器
 * 1-请求广告数据
 */
public interface AdRequestListener {
    
    /**
     * 开始请求广告
     */
    void onRequest(StringCallback callback);
}
