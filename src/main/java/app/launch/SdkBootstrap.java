/*
 * Connects an Android app's process and activity lifecycle to the SDK manager and to a set of
 * optional ad listeners held in ComponentRegistry. attachBaseContext and onAppCreate each run at
 * most once per process, guarded by static flags. onAppCreate also loads an activity block list
 * from an asset and registers lifecycle callbacks that feed the dispatch methods. The dispatch
 * methods do nothing until initWithConfig sets configured; a resumed activity seen before that is
 * kept in pendingActivity and replayed once configuration finishes. initSdk then runs either at
 * once or after the banner listener reports it is ready.
 */
package app.launch;

import app.core.log.LogManager;
import app.core.sdk.common.registry.ComponentRegistry;
import app.ad.sdk.core.module.ModuleInstaller;
import listener.DoneListener;
import app.ad.log.AppEnvUtils;
import app.ad.log.AssetStringTable;
import com.galriren.EventReporter;
import app.ad.log.LogUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nativecore.NativeCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {

    /**
     * Set on the first onAppCreate call, so any later call returns before doing anything.
     */
    public static boolean appCreated;
    /**
     * Set on the first attachBaseContext call, so MultiDex install and module setup happen once
     * per process.
     */
    public static boolean baseContextAttached;
    /**
     * Set only by initWithConfig. Until then the created, paused and destroyed dispatches drop
     * their activity, and the resumed dispatch only records it.
     */
    public static boolean configured;

    /**
     * Null until initWithConfig stores it. initSdk reads it to decide whether the full-screen
     * listener gets initialised.
     */
    public static NetworkPolicy policy;

    // Activity resumed before the SDK was configured; dispatched once configuration is done.
    public static Activity pendingActivity;


    /**
     * Stays null if the asset has no matching key or fails to parse. In that case
     * isActivityTracked treats every activity as tracked.
     */
    public static JSONArray blockList;


    // No-op hook.
    public static void onActivityPreCreate(Activity activity) {
    }

    // No-op hook.
    public static void onActivityPreDestroy(Activity activity) {
    }

    // No-op hook.
    public static void onActivityPreResume(Activity activity) {
    }

    /**
     * Calls onAppStopped on each of the seven registry listeners that is non-null and skips the
     * absent ones. attachBaseContext calls it right after the module installer runs and before any
     * listener gets attachApp.
     */
    public static void startModules() {
        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onAppStopped();
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onAppStopped();
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.onAppStopped();
        }
        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onAppStopped();
        }
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onAppStopped();
        }
        if (ComponentRegistry.offerAdListener != null) {
            ComponentRegistry.offerAdListener.onAppStopped();
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.onAppStopped();
        }
    }

    /**
     * The flag is set before any work is done, so a re-entrant or repeated call returns at once.
     * MultiDex is installed first, then the SDK manager and the module installer run, and only
     * after that are the registry listeners read.
     */
    public static void attachBaseContext(Application application, Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        MultiDex.install(context);
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
        ModuleInstaller.instance.install(application);
        startModules();

        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.attachApp(application, context);
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.attachApp(application, context);
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.attachApp(application, context);
        }

        // The popup listener is attached, and level 0 reported, only in the main process. The
        // reward, full-screen, native, activity-result and interstitial listeners are attached in
        // every process.
        if (AppEnvUtils.isMainProcess(application)) {
            if (ComponentRegistry.popupAdListener != null) {
                ComponentRegistry.popupAdListener.attachApp(application, context);
            }
            EventReporter.reportLevel(0);
        }

        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.attachApp(application, context);
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.attachApp(application, context);
        }
    }

    /**
     * Runs once. It logs, notifies the manager and each listener, loads the block list, and then
     * hooks activity lifecycle callbacks.
     */
    public static void onAppCreate(Application application) {
        if (appCreated) {
            return;
        } else {
            appCreated = true;
        }

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 10) + application;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 231), msg);

        SdkManager.getInstance().applicationOnCreate(application);

        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onAppCreated(application);
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onAppCreated(application);
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.onAppCreated(application);
        }

        // Only the report is limited to the main process here. Unlike in attachBaseContext, the
        // popup listener's onAppCreated below runs in every process.
        if (AppEnvUtils.isMainProcess(application)) {
            EventReporter.reportLevel(1);
        }

        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onAppCreated(application);
        }

        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onAppCreated(application);
        }

        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.onAppCreated(application);
        }

        if (ComponentRegistry.bannerAdListener != null) {
            ComponentRegistry.bannerAdListener.onAppCreated(application);
        }

        // The block list is loaded before the callbacks are registered, so the first dispatched
        // activity is already filtered against it.
        loadBlockList(application);

        // Only the created, resumed, paused and destroyed events are forwarded. Started, stopped
        // and save-instance-state events are ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchActivityDestroyed(activity);
            }
        });
    }

    /**
     * The guards run in this order: configuration, null, then the block list. A created event that
     * arrives before configuration is lost, except for the pending activity that initWithConfig
     * replays.
     */
    public static void dispatchActivityCreated(Activity activity) {
        if (!configured) {
            return;
        }
        if (activity == null) {
            return;
        }
        // getLocalClassName gives the class name relative to the app package, and that is the
        // string matched against the block list.
        if (!isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        // The manager is told first, then each non-null listener in a fixed order.
        SdkManager.getInstance().activityOnCreate(activity);


        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.offerAdListener != null) {
            ComponentRegistry.offerAdListener.onActivityPaused(activity);
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.onActivityPaused(activity);
        }

    }

    /**
     * It forwards only to the reward and full-screen listeners and does not notify the SDK
     * manager.
     */
    public static void dispatchActivityDestroyed(Activity activity) {
        if (!configured) {
            return;
        }
        if (activity == null) {
            return;
        }

        if (!isActivityTracked(activity.getLocalClassName())) {
            return;
        }

        // The remaining registry listeners are not called on this path.
        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onActivityCreated(activity);
        }

        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onActivityCreated(activity);
        }
    }

    public static void dispatchActivityPaused(Activity activity) {
        if (!configured) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        // The manager hears about the pause before any listener does.
        SdkManager.getInstance().activityOnPause(activity);


        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.offerAdListener != null) {
            ComponentRegistry.offerAdListener.onActivityResumed(activity);
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.onActivityResumed(activity);
        }
    }

    /**
     * Unlike the other dispatches, this one records the activity before configuration instead of
     * just dropping it. The store happens before the null check, so a later resume overwrites an
     * earlier one and only the most recent activity is replayed.
     */
    public static void dispatchActivityResumed(Activity activity) {
        if (!configured) {
            pendingActivity = activity;
            return;
        }
        if (activity == null) {
            return;
        }
        if (!isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        // Block-listed activities never reach the manager or the listeners.
        SdkManager.getInstance().activityOnResume(activity);


        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.fullScreenAdListener != null) {
            ComponentRegistry.fullScreenAdListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.offerAdListener != null) {
            ComponentRegistry.offerAdListener.onActivityStarted(activity);
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.onActivityStarted(activity);
        }
    }

    /**
     * Runs once. The guard is checked before anything is stored, so a second policy is ignored.
     */
    public static void initWithConfig(Context context, @NonNull NetworkPolicy policy) {
        if (configured) {
            return;
        }

        // The policy is stored before configured is set, so initSdk can read it whichever path
        // calls it.
        SdkBootstrap.policy = policy;

        configured = true;

        if (policy != null) {
            LogManager.getInstance().setLogAll(policy.getSecure());
        }
        // The policy's secure value goes to the manager before init() runs.
        SdkManager.getInstance().saveExtra(policy.getSecure());
        // The pending activity is handed to the manager before init, so init can already see a
        // current activity.
        if (pendingActivity != null) {
            SdkManager.getInstance().setActivity(pendingActivity);
        }

        SdkManager.getInstance().init();

        if (ComponentRegistry.rewardAdListener != null) {
            ComponentRegistry.rewardAdListener.init(context);
        }

        // When a banner listener exists, the ready callback is registered before its init. initSdk
        // is then deferred until the callback fires via startSdk. Without a banner listener,
        // initSdk runs synchronously here.
        if (ComponentRegistry.bannerAdListener != null) {
            ComponentRegistry.bannerAdListener.onBannerReady(new DoneListener() {
                @Override
                public void onFinish() {
                    startSdk(context);
                }
            });
            ComponentRegistry.bannerAdListener.init(context);
        } else {
            initSdk(context);
        }

        // These listeners are initialised right after the banner branch, without waiting for the
        // deferred initSdk.
        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.init(context);
        }
        if (ComponentRegistry.offerAdListener != null) {
            ComponentRegistry.offerAdListener.init(context);
        }
        if (ComponentRegistry.interstitialAdListener != null) {
            ComponentRegistry.interstitialAdListener.init(context);
        }

        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.init(context);
        }

        // The replay happens last, after every init call. Because configured is already true, the
        // resumed dispatch forwards the activity rather than storing it again, and the field is
        // cleared afterwards.
        if (pendingActivity != null) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }


    /**
     * This is the entry point used by the banner-ready callback; it only delegates to initSdk.
     */
    public static void startSdk(Context context) {
        initSdk(context);
    }

    /**
     * Logging is enabled and the native core set up before any listener init. The full-screen
     * listener is initialised only when a policy exists and reports compressed. The native
     * listener is initialised whenever it is registered.
     */
    public static void initSdk(Context context) {
        SdkManager.getInstance().setLogEnabled(true);
        initNativeCore(context);
        if (policy != null && policy.getCompressed()) {
            if (ComponentRegistry.fullScreenAdListener != null) {
                ComponentRegistry.fullScreenAdListener.init(context);
            }
        }
        if (ComponentRegistry.nativeAdListener != null) {
            ComponentRegistry.nativeAdListener.init(context);
        }
    }


    /**
     * Reads a JSON object from an app asset and, when the key is present, keeps its array as the
     * block list. If parsing throws a JSONException, the stack trace is printed and blockList
     * keeps its previous value.
     */
    public static void loadBlockList(Context context) {
        String jsonString = AssetStringTable.readAsset(Base64DecryptUtils.decrypt(new byte[]{}, 234), context);
        try {
            JSONObject rootJsonObject = new JSONObject(jsonString);
            if (rootJsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                blockList = rootJsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the class name matches an entry of the block list.
    public static boolean isActivityTracked(String className) {
        // The match is case-insensitive and works in either direction. For example,
        // "ui.SplashActivity" becomes "ui.splashactivity" and matches the entry "Splash" because
        // it contains "splash". The entry "ui.splashactivity.main" also matches because it
        // contains the class name. An empty or null name, or a null block list, yields true.
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 242) + className;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), msg);
        if (!TextUtils.isEmpty(className) && blockList != null) {
            for (int i = 0; i < blockList.length(); i++) {
                try {
                    // className itself is replaced by its lowercase form, so the logs after the
                    // loop show the lowercased name.
                    className = className.toLowerCase();
                    String entry = blockList.getString(i).toLowerCase();
                    // Empty entries are skipped. Without this check, contains("") would match
                    // every class name.
                    if (TextUtils.isEmpty(entry)) {
                        continue;
                    } else {
                        if (className.contains(entry) || entry.contains(className)) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 101) + className);
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 204) + className;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 133), msg2);
        return true;
    }

    /**
     * The context argument is not used. The call only logs and then makes sure the native core is
     * initialised.
     */
    public static void initNativeCore(Context context) {
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 140));
        NativeCore.ensureInitialized();
    }


    /**
     * 分发从{@link android.app.Activity#onNewIntent(Intent)}回调的intent
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        // Only the intent is passed on; the activity argument is not forwarded.
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onNewIntent(intent);
        }
    }

    /**
     * 分发{@link android.app.Activity#onActivityResult(int, int, Intent)}回调
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both listeners receive the same result in this order, and neither call stops the other
        // from running.
        if (ComponentRegistry.activityResultListener != null) {
            ComponentRegistry.activityResultListener.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (ComponentRegistry.popupAdListener != null) {
            ComponentRegistry.popupAdListener.onPopupResult(activity, requestCode, resultCode, data);
        }

    }
}
