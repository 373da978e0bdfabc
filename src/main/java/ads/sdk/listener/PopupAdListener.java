/*
 * Adds a popup result callback, shaped like an activity result, to the lifecycle hooks.
 */
package ads.sdk.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * 弹窗广告监听器
 * 1-处理弹窗回调
 * 2-绑定生命周期回调
 */
public interface PopupAdListener extends AdLifecycle {

    void onPopupResult(Activity activity, int requestCode, int resultCode, Intent data);
}
