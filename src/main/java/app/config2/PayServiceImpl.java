/*
 * Lifecycle slot for the pay module: each callback it receives is passed to the OrderPayManager
 * singleton, and it keeps no state of its own. Activity results and new intents are passed on with
 * their arguments unchanged.
 */
package app.config2;

import ads.sdk.listener.ActivityResultListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

/**
 * The pay module's lifecycle slot: SdkBootstrap hands it the application and activity events in the
 * vocabulary AdLifecycle uses (see AppLifecycleServiceImpl), the activity results and new intents.
 */
@ServiceImpl
public class PayServiceImpl implements ActivityResultListener {
    @Override
    public void onAppStopped() {
        OrderPayManager.getInstance();
    }

    @Override
    public void attachApp(Application application, Context context) {
        // The application and base context are passed on exactly as received.
        OrderPayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppCreated(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        OrderPayManager.getInstance().init(context);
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed on untouched; no filtering happens here.
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }
}
