/*
 * Offers context initialization and a load notification carrying a context and tag.
 */
package ads.sdk.listener;

import android.content.Context;

/**
 * 广告加载回调
 * 1-统一加载完成回传
 * 2-提供初始化入口
 */
public interface AdLoadCallback {
    void init(Context context);
    void onLoad(Context context, String tag);
}
