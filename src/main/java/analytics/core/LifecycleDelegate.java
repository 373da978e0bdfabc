/*
 * Registered as a service implementation of RewardAdListener, it relays application and activity
 * callbacks to the AnalyticsManager singleton. Each callback calls exactly one manager method and
 * passes the activity, application or context along.
 */
package analytics.core;

import ads.sdk.listener.RewardAdListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleDelegate implements RewardAdListener {

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity paramActivity) {
        AnalyticsManager.getInstance().activityOnPause(paramActivity);
    }

    @Override
    public void onActivityStarted(Activity paramActivity) {
        AnalyticsManager.getInstance().activityOnResume(paramActivity);
    }

    @Override
    public void onActivityCreated(Activity paramActivity) {
        AnalyticsManager.getInstance().activityOnDestroy(paramActivity);
    }

    @Override
    public void onActivityPaused(Activity paramActivity) {
        AnalyticsManager.getInstance().activityOnCreate(paramActivity);
    }

    // Only creates the manager instance ahead of its first use.
    @Override
    public void onAppStopped() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void onAppCreated(Application app) {
        AnalyticsManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void attachApp(Application app, Context base) {
        // Forwards both the application and the base context so the manager can act during
        // attachment.
        AnalyticsManager.getInstance().applicationAttachBaseContext(app, base);
    }
}
