/*
 * Declares a single method that initializes an SDK with an Android context.
 */
package ads.sdk.listener;

import android.content.Context;

/**
 * 广告SDK初始化监听器
 * 1-完成SDK初始化
 */
public interface AdSdkInitListener {
    void init(Context context);
}
