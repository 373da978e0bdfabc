/*
 * Connects StartupManager to the host's listener hooks. init starts StartupManager's one-time
 * module set-up, and onBannerReady registers a callback that passes the finish notification on to
 * the given DoneListener. Every other hook has an empty body.
 */
package sdk.startup;

import ads.sdk.listener.BannerAdListener;
import listener.DoneListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class StartupServiceImpl implements BannerAdListener {
    @Override
    public void init(Context context) {
        StartupManager.shared().init();
    }

    @Override
    public void onAppCreated(Application app) {
    }

    @Override
    public void onBannerReady(final DoneListener onDone) {
        // Replaces any earlier callback; it fires only if registered before StartupManager reports
        // finish.
        StartupManager.shared().setFinishCallback(new StartupManager.Callback2() {
            @Override
            public void onFinish() {
                // A null listener is allowed, and then the finish is consumed without a call.
                if (onDone != null) {
                    onDone.onFinish();
                }
            }
        });
    }



    // The start-up modules have no other lifecycle hooks.
    @Override
    public void attachApp(Application app, Context context) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onAppStopped() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
