/*
 * Extends the shared lifecycle callbacks with hooks for a result returned to an activity and for a
 * newly delivered intent.
 */
package ads.sdk.listener;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity结果监听器
 * 1-处理Activity返回结果
 * 2-绑定生命周期回调
 */
public interface ActivityResultListener extends AdLifecycle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
