/*
 * Declares an ad request that loads for a context and slot, sets browser availability and ad type,
 * and passes error codes to an error listener.
 */
package ads.sdk.listener;

import android.content.Context;

import listener.ErrorListener;

/**
 * 广告请求
 * 1-提供加载入口
 * 2-配置条件
 */
public interface AdRequest {
    void load(Context context, String slot);
    void setOption(boolean hasBrowser, String adType);
    void onError(int errorCode, ErrorListener errorCallback);
}
