/*
 * Keeps one process-wide account state. It stores the application context, package name and app
 * type on the first init, and tracks which filtered activities are resumed through lifecycle
 * callbacks. It also sends login results to callbacks keyed by activity class name. Until init
 * runs, appContext, packageName and appType stay unset, so the preference write is skipped and
 * reports get null or zero values. notifyLoginResult saves a validity flag, records the uid, then
 * calls every registered callback and reports the outcome for each one.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.TimeRecorder;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {
    /**
     * Created lazily in getInstance, which holds the class lock so only one instance is made.
     */
    private static AccountManager instance = null;
    private AdParams2 accountInfo;
    /**
     * Keyed by the canonical class name of the registering activity, so a later activity of the
     * same class replaces the earlier callback; the map is created on the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private Context appContext = null;

    /**
     * Last resumed activity that passed ActivityFilter; it is cleared only when that same instance
     * is destroyed.
     */
    private Activity currentActivity = null;
    /**
     * Maps class name to a resumed flag: true on a tracked resume and false on any pause, so
     * untracked classes only ever hold false.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    private String packageName;
    private int appType;

    private boolean loginActivityShown;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo configInfo) {
        // Only the first call takes effect; later calls log a warning and keep the first context,
        // app type and package name.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            packageName = appContext.getPackageName();
            appType = configInfo.getAppType();
            String content = HexDecryptUtils.decrypt(new byte[]{}, 77) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 127) + appType;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 97), content);
            registerLifecycleCallbacks((Application) appContext);
        } else {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 102));
        }
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        // A null activity registers nothing.
        if (activity == null) {
            return;
        }

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * A result of 0 with non-null extraParams is a login, 2 is a logout, and anything else is a
     * cancel; for example, result 0 with null extraParams takes the cancel branch.
     */
    public void notifyLoginResult(int result, AdParams2 extraParams, int errorCode) {
        if (appContext != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            boolean isValid = (result == 0 && extraParams != null);
            // commit writes synchronously, so the flag is stored before any callback runs.
            sp.edit().putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 39), isValid).commit();
        }

        if (extraParams != null) {
            TimeRecorder.getInstance(appContext).record(extraParams.getUid());
        }

        if (callbacks != null) {
            // Every callback gets the same result, and logins and cancels send one report per
            // registered callback, not one per result.
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }

                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String canonicalName = entry.getKey();
                    String msg = (HexDecryptUtils.decrypt(new byte[]{}, 239) + canonicalName);
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 165), msg);
                }
                String msg = (HexDecryptUtils.decrypt(new byte[]{}, 191) + callback.toString());
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 91), msg);
                if (result == 0 && extraParams != null) {
                    callback.onVivoAccountLogin(extraParams.getUserName(), extraParams.getOpenId(), extraParams.getAuthToken());
                    reportLogin(result, extraParams.getUid(), extraParams.getOpenId());
                } else if (result == 2) {
                    // Logouts send no report.
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLogin(result, null, null);
                }
            }
        }
    }

    private void reportLogin(int resultCode, String openId, String phoneNum) {
        String status = null;
        // From notifyLoginResult this is only reached with result 0 or a cancel code, because the
        // logout branch does not report.
        if (resultCode == 0) {
            status = HexDecryptUtils.decrypt(new byte[]{}, 228);
        } else if (resultCode == 2) {
            status = null;
        } else {
            status = HexDecryptUtils.decrypt(new byte[]{}, 25);
        }

        HashMap<String, String> extraValue = new HashMap<>();
        extraValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 175));
        extraValue.put(HexDecryptUtils.decrypt(new byte[]{}, 50), status);
        extraValue.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 107));
        // Relies on appType and packageName set by init.
        PayReporter.sendReportWithSourceAndExtra(extraValue, appContext, appType, packageName, openId, phoneNum);
    }

    public void reportAccount(String openId) {
        // Sends one of two fixed values, depending on whether openId is null or empty.
        PayReporter.sendReportWithParams(appContext, HexDecryptUtils.decrypt(new byte[]{}, 91), new String[]{TextUtils.isEmpty(openId) ? Base64DecryptUtils.decrypt(new byte[]{}, 32) : Base64DecryptUtils.decrypt(new byte[]{}, 55)});
    }

    public void openUrlInClient(final Activity topActivity, String url, int type) {
        // Only http and https URLs go on; anything else returns without a jump.
        if (!URLUtil.isNetworkUrl(url))
            return;

        HashMap<String, String> extra = new HashMap<>();
        String subType = String.valueOf(1001);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 238), subType);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 34), url);

        // The type becomes a string field, so type 3 is sent as "3".
        String status = String.valueOf(type);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 168), status);
        // Prefers the last tracked resumed activity as the jump host, but the package name below
        // always comes from topActivity, so topActivity must be non-null.
        Activity activity = currentActivity;
        if (activity == null) {
            activity = topActivity;
        }

        String pkgName = topActivity.getPackageName();
        JumpUtils.jumpToClientActivity(activity, HexDecryptUtils.decrypt(new byte[]{}, 151), pkgName, extra);
    }

    public boolean isAnyActivityActive() {
        // True if at least one class last had a tracked resume without a pause after it; an empty
        // map gives false.
        return activityStates.containsValue(true);
    }

    public AdParams2 getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AdParams2 info) {
        accountInfo = info;
    }

    private void registerLifecycleCallbacks(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every lifecycle event except a tracked resume clears loginActivityShown, so it
                // is true only while the latest event was a tracked resume.
                loginActivityShown = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginActivityShown = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String className = activity.getClass().getCanonicalName();
                if (ActivityFilter.isTracked(className)) {
                    currentActivity = activity;
                    loginActivityShown = true;
                    // Keyed by class name, so two instances of one class share an entry and the
                    // latest event wins.
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginActivityShown = false;
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loginActivityShown = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginActivityShown = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginActivityShown = false;
                // Compared by identity, so destroying another instance of the same class keeps
                // currentActivity.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                // Removes the callback for the whole class, even if a different live instance of
                // that class registered it.
                if (callbacks != null)
                    callbacks.remove(activity.getClass().getCanonicalName());
            }
        });
    }
}
