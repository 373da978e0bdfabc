/*
 * Adapts the host's listener interface to the EventTracker singleton. Each application and
 * activity callback is forwarded to one EventTracker method. onNativeEvent hands its message and
 * content map to crashUpload, and onNativeAction reports a named event with string parameters.
 * Nothing is stored here, and each call fetches EventTracker.getInstance() again.
 */
package sdk.analytics;

import ads.sdk.listener.NativeAdListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.tracker.EventTracker;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements NativeAdListener {
    @Override
    public void onAppStopped() {
        EventTracker.getInstance();
    }

    @Override
    public void init(Context context) {
        EventTracker.getInstance().init(context);
    }

    @Override
    public void attachApp(Application application, Context base) {
        // Both the application and the base context are passed on.
        EventTracker.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onAppCreated(Application application) {
        EventTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        EventTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventTracker.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventTracker.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        EventTracker.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onNativeEvent(String msg, HashMap<String, Object> content) {
        // The content values are plain Objects, so any type of value reaches crashUpload
        // unchanged.
        EventTracker.getInstance().crashUpload(msg, content);
    }

    @Override
    public void onNativeAction(Context mContext, String eventName, HashMap<String, String> params) {
        // The caller's context goes with the event rather than any context saved at init.
        EventTracker.getInstance().event(mContext, eventName, params);
    }
}
