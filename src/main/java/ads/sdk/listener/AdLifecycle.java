/*
 * Declares callbacks that follow Android application and activity lifecycle stages, plus context
 * initialization and attachment to the application. The activity result, banner, full-screen,
 * interstitial, native, offer, popup and reward listeners all extend it to share these hooks.
 */
package ads.sdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 广告生命周期接口
 */
public interface AdLifecycle {
    void init(Context context);
    void attachApp(Application app, Context context);
    void onAppCreated(Application app);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onAppStopped();
    void onActivityStarted(Activity activity);
    void onActivityCreated(Activity activity);
}
