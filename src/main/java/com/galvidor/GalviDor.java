/*
 * Adapts the AnalyticsProvider callbacks to the StatsManager singleton. Lifecycle hooks, level
 * results, crash and real-time uploads, and account and user settings are each forwarded to one
 * StatsManager call. The purchase, bonus, profile and several other callbacks are left empty.
 * Plain events pass through the event overloads: the name-only form delegates with an empty value,
 * and the value form wraps a non-empty value in a map keyed by the event name. The map form copies
 * that map into an Object-valued map and hands it to trackEvents.
 */
package com.galvidor;

import app.ad.log.LogUtils;
import app.report2.StatsManager;
import sdk.analytics.AnalyticsProvider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GalviDor extends AnalyticsProvider {
    public GalviDor() {
    }

    /**
     * Static synchronized locks the class object, so calls from any instance are serialized here.
     * The instance map overload of event locks its own instance, which is a separate monitor.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> map) {
        StatsManager.getInstance().trackEvent(eventName, map);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        StatsManager.getInstance().onApplicationCreate(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        StatsManager.getInstance().recordFirstRun();
    }

    @Override
    public void bonus(double amount, int source) {
    }

    @Override
    public void bonus(String item, int count, double price, int source) {
    }

    @Override
    public void buy(String item, int count, double price) {
    }

    @Override
    public void crashUpload(String eventName, HashMap<String, Object> hashMap) {
        StatsManager.getInstance().saveEvent(eventName, hashMap);
    }

    @Override
    public void event(Context context, String eventName) {
        // The empty value makes the value overload add no entry, so the event is sent with an
        // empty map.
        this.event(context, eventName, "");
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> hashMap, int value) {
    }

    @Override
    public void failLevel(String level, String reason) {
        // Level outcomes share one StatsManager call, told apart by the first argument: -1 for
        // fail, 1 for finish and 0 for start. startLevel passes an empty reason.
        StatsManager.getInstance().reportEvent(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String reason) {
        StatsManager.getInstance().reportEvent(1, level, reason);
    }

    @Override
    public boolean init(Context context) {
        StatsManager.getInstance().init(context);
        // Reports success unconditionally; an exception thrown by StatsManager.init is not caught
        // here and propagates.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
        StatsManager.getInstance().markStartTime();
    }

    @Override
    public void onDestroy(Activity activity) {
        StatsManager.getInstance().initTracking();
    }

    @Override
    public void onPause(Activity activity) {
        StatsManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onResume(Activity activity) {
        StatsManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void pay(double money, double amount, int source) {
    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {
    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void realTimeUpload(String eventName, HashMap<String, Object> hashMap) {
        StatsManager.getInstance().dispatchToCache(eventName, hashMap);
    }

    @Override
    public void setAccountId(String accountId) {
        StatsManager.getInstance().saveString(accountId);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
        StatsManager.getInstance().reportEvent(0, level, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        StatsManager.getInstance().reportMap(map);
    }

    @Override
    public void trackCustomParameter(String parameter) {
        StatsManager.getInstance().setUserId(parameter);
    }

    @Override
    public void use(String item, int count, double price) {
    }

    @Override
    public void event(Context context, String eventName, String value) {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // TextUtils.isEmpty covers both null and "", so neither adds an entry. Otherwise the
            // value is stored under the event name itself: event "x" with value "5" becomes {x=5}.
            if (!TextUtils.isEmpty(value)) {
                hashMap.put(eventName, value);
            }
            this.event(context, eventName, hashMap);
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
    }

    @Override
    public synchronized void event(Context context, String eventName, HashMap<String, String> hashMap) {
        try {
            // The copy widens String values to Object as trackEvents requires and leaves the
            // caller's map unchanged. HashMap.putAll(null) throws NullPointerException, which the
            // catch below handles.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.putAll(hashMap);
            trackEvents(eventName, params);
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            // Besides printing the trace, the failure is logged through LogUtils with the
            // throwable's toString appended to a decoded prefix.
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[0], 0xce),
                    Base64DecryptUtils.decrypt(new byte[0], 0xfe) + throwable);
        }
    }
}
