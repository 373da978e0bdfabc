/*
 * Initializes with an Android context and reports whether it is ready.
 */
package ads.sdk.listener;

import android.content.Context;

/**
 * 广告初始化器
 * 1-完成SDK初始化
 * 2-提供就绪状态
 */
public interface AdInitializer {
    void init(Context context);
    boolean isReady();
}
