/*
 * Relays host callbacks to the SocialManager singleton. init calls SocialManager's argument-free
 * init, and each activity callback passes its activity to one of SocialManager's activity methods.
 * The two application hooks are empty, and no state is kept in this class.
 */
package sdk.lifecycle;

import ads.sdk.listener.OfferAdListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.platform.social.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements OfferAdListener {
    @Override
    public void onAppStopped() {
        SocialManager.getInstance();
    }

    @Override
    public void init(Context context) {
        SocialManager.getInstance().init();

    }

    @Override
    public void onActivityStarted(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnDestroy(activity);
    }

    // The social module has no application hooks.
    @Override
    public void attachApp(Application app, Context context) {
    }

    @Override
    public void onAppCreated(Application app) {
    }
}
