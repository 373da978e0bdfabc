/*
 * Shows a splash ad in a context and receives splash errors as text.
 */
package ads.sdk.listener;

import android.content.Context;

/**
 * 开屏广告处理器
 * 1-显示开屏广告
 * 2-处理错误回调
 */
public interface SplashAdHandler {
    void show(Context context);
    void onSplashError(String error);
}
