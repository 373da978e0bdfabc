package app.config2;

import ads.sdk.listener.ActivityResultListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.GameSdkBridge;
import com.razerdp.annotations.modules.ServiceImpl;

/**
 * The pay service of the registries (slot with onNewIntent/onActivityResult): hands the app's and the activity's
 * lifecycle to OrderPayManager. The AdLifecycle names follow SdkBootstrap's meanings (onAppStopped = ensure instance,
 * onActivityPaused = create, onActivityStarted = resume, onActivityResumed = pause, onActivityCreated = destroy).
 */
@ServiceImpl
public class PayServiceImpl implements ActivityResultListener {
    @Override
    public void onAppStopped() {
        OrderPayManager.getInstance();
    }

    @Override
    public void attachApp(Application app, Context context) {
        OrderPayManager.getInstance().applicationAttachBaseContext(app, context);
    }

    @Override
    public void onAppCreated(Application app) {
        OrderPayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void init(Context context) {
        OrderPayManager.getInstance().init(context);
        GameSdkBridge.registerCallbacks();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        OrderPayManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
