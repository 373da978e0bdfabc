package sdk.analytics;

import ads.sdk.listener.NativeAdListener2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.tracker.EventTracker;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements NativeAdListener2 {
    @Override
    public void ensureInstance() {
        EventTracker.getInstance();
    }

    @Override
    public void init(Context context) {
        EventTracker.getInstance().init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        EventTracker.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onResume(Activity activity) {
        EventTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        EventTracker.getInstance().activityOnPause(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        EventTracker.getInstance().activityOnCreate(activity);
    }

    @Override
    public void crashUpload(String msg, HashMap<String, Object> content) {
        EventTracker.getInstance().crashUpload(msg, content);
    }

    @Override
    public void event(Context mContext, String eventName, HashMap<String, String> params) {
        EventTracker.getInstance().event(mContext, eventName, params);
    }
}
