package app.launch;

import app.core.log.LogManager;
import app.core.sdk.common.registry.ComponentRegistry;
import app.ad.sdk.core.module.ModuleInstaller;
import listener.DoneListener;
import app.ad.log.AppEnvUtils;
import app.ad.log.AssetReader;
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

    public static boolean appCreated;
    public static boolean baseContextAttached;
    public static boolean configured;

    public static NetworkPolicy policy;

    // Activity resumed before the SDK was configured; dispatched once configuration is done.
    public static Activity pendingActivity;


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

    public static void startModules() {
        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onAppStopped();
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onAppStopped();
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.onAppStopped();
        }
        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onAppStopped();
        }
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onAppStopped();
        }
        if (ComponentRegistry.sixthLifecycle != null) {
            ComponentRegistry.sixthLifecycle.onAppStopped();
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.onAppStopped();
        }
    }

    public static void attachBaseContext(Application application, Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        MultiDex.install(context);
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
        ModuleInstaller.instance.install(application);
        startModules();

        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.attachBaseContext(application, context);
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.attachBaseContext(application, context);
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.attachBaseContext(application, context);
        }

        if (AppEnvUtils.isMainProcess(application)) {
            if (ComponentRegistry.fourthLifecycle != null) {
                ComponentRegistry.fourthLifecycle.attachBaseContext(application, context);
            }
            EventReporter.reportLevel(0);
        }

        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.attachBaseContext(application, context);
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.attachBaseContext(application, context);
        }
    }

    public static void onAppCreate(Application application) {
        if (appCreated) {
            return;
        } else {
            appCreated = true;
        }

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 10) + application;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 231), msg);

        SdkManager.getInstance().applicationOnCreate(application);

        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onAppCreated(application);
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onAppCreated(application);
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.onAppCreated(application);
        }

        if (AppEnvUtils.isMainProcess(application)) {
            EventReporter.reportLevel(1);
        }

        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onAppCreated(application);
        }

        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onAppCreated(application);
        }

        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.onAppCreated(application);
        }

        if (ComponentRegistry.bannerListener != null) {
            ComponentRegistry.bannerListener.onAppCreated(application);
        }

        loadBlockList(application);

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

    public static void dispatchActivityCreated(Activity activity) {
        if (!configured) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        SdkManager.getInstance().activityOnCreate(activity);


        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.sixthLifecycle != null) {
            ComponentRegistry.sixthLifecycle.onActivityPaused(activity);
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.onActivityPaused(activity);
        }

    }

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

        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onActivityCreated(activity);
        }

        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onActivityCreated(activity);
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
        SdkManager.getInstance().activityOnPause(activity);


        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.sixthLifecycle != null) {
            ComponentRegistry.sixthLifecycle.onActivityResumed(activity);
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.onActivityResumed(activity);
        }
    }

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
        SdkManager.getInstance().activityOnResume(activity);


        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.secondLifecycle != null) {
            ComponentRegistry.secondLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.sixthLifecycle != null) {
            ComponentRegistry.sixthLifecycle.onActivityStarted(activity);
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.onActivityStarted(activity);
        }
    }

    public static void initWithConfig(Context context, @NonNull NetworkPolicy policy) {
        if (configured) {
            return;
        }

        SdkBootstrap.policy = policy;

        configured = true;

        if (policy != null) {
            LogManager.getInstance().setLogAll(policy.getSecure());
        }
        SdkManager.getInstance().saveExtra(policy.getSecure());
        if (pendingActivity != null) {
            SdkManager.getInstance().setActivity(pendingActivity);
        }

        SdkManager.getInstance().init();

        if (ComponentRegistry.firstLifecycle != null) {
            ComponentRegistry.firstLifecycle.init(context);
        }

        if (ComponentRegistry.bannerListener != null) {
            ComponentRegistry.bannerListener.setDoneListener(new DoneListener() {
                @Override
                public void onFinish() {
                    startSdk(context);
                }
            });
            ComponentRegistry.bannerListener.init(context);
        } else {
            initSdk(context);
        }

        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.init(context);
        }
        if (ComponentRegistry.sixthLifecycle != null) {
            ComponentRegistry.sixthLifecycle.init(context);
        }
        if (ComponentRegistry.seventhLifecycle != null) {
            ComponentRegistry.seventhLifecycle.init(context);
        }

        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.init(context);
        }

        if (pendingActivity != null) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }


    public static void startSdk(Context context) {
        initSdk(context);
    }

    public static void initSdk(Context context) {
        SdkManager.getInstance().setLogEnabled(true);
        initNativeCore(context);
        if (policy != null && policy.getCompressed()) {
            if (ComponentRegistry.secondLifecycle != null) {
                ComponentRegistry.secondLifecycle.init(context);
            }
        }
        if (ComponentRegistry.thirdLifecycle != null) {
            ComponentRegistry.thirdLifecycle.init(context);
        }
    }


    public static void loadBlockList(Context context) {
        String jsonString = AssetReader.readAssetText(Base64DecryptUtils.decrypt(new byte[]{}, 234), context);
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
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 242) + className;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), msg);
        if (!TextUtils.isEmpty(className) && blockList != null) {
            for (int i = 0; i < blockList.length(); i++) {
                try {
                    className = className.toLowerCase();
                    String obj = blockList.getString(i).toLowerCase();
                    if (TextUtils.isEmpty(obj)) {
                        continue;
                    } else {
                        if (className.contains(obj) || obj.contains(className)) {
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

    public static void initNativeCore(Context context) {
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 140));
        NativeCore.ensureInitialized();
    }


    /**
     * 分发从{@link android.app.Activity#onNewIntent(Intent)}回调的intent
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onNewIntent(intent);
        }
    }

    /**
     * 分发{@link android.app.Activity#onActivityResult(int, int, Intent)}回调
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ComponentRegistry.fifthLifecycle != null) {
            ComponentRegistry.fifthLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (ComponentRegistry.fourthLifecycle != null) {
            ComponentRegistry.fourthLifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }

    }
}
