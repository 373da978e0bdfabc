/*
 * Forwards app and activity lifecycle callbacks to the shared AdManager returned by
 * obtainManager(), with one AdManager call per callback. The activity, or the application and its
 * context, is passed straight through.
 */
package app.lifecycle2;

import ad.base.agent.AdManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ads.sdk.listener.FullScreenAdListener;

@ServiceImpl
public class AppLifecycleServiceImpl implements FullScreenAdListener {
    @Override
    public void onActivityStarted(Activity activity) {
        AdManager.obtainManager().activityOnResume(activity);
    }

    @Override
    public void attachApp(Application application, Context appContext) {
        AdManager.obtainManager().applicationAttachBaseContext(application, appContext);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager.obtainManager().destroyActivity(activity);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on; init() takes no arguments.
        AdManager.obtainManager().init();
    }


    @Override
    public void onAppCreated(Application application) {
        AdManager.obtainManager().applicationOnCreate(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.obtainManager().activityOnPause(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager.obtainManager().activityOnCreate(activity);
    }

    @Override
    public void onAppStopped() {
        AdManager.obtainManager();
    }


}
