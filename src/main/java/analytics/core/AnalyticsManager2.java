/*
 * Keeps one process-wide instance, obtained through SingletonBase, that fans app-level signals out
 * to every registered UsageTimer and forwards setup, events, module bindings and message handlers
 * to the ModuleInitializer singleton. The timer map is the shared state, and each timer dispatch
 * method does nothing when the map is empty. The session count is written straight to MmkvPrefs.
 */
package analytics.core;

import app.config.MessageCallback;
import app.config.PairCallback;
import app.init.ModuleInitializer;
import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;
import app.popup.PromoPopup;
import app.core.sdk.common.singleton.SingletonBase;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AnalyticsManager2 extends SingletonBase {
    /**
     * Casts the instance looked up by this class, so SingletonBase must hand back an
     * AnalyticsManager2 for that key or the cast throws.
     */
    public static AnalyticsManager2 getInstance2() {
        return (AnalyticsManager2) SingletonBase.getInstance(AnalyticsManager2.class);
    }

    /**
     * Timers keyed by an integer id; because this is a HashMap, the order in which timers are
     * visited is not defined.
     */
    public final HashMap<Integer, UsageTimer> listeners = new HashMap<>();

    public AnalyticsManager2() {
        new HashMap<>();
        new HashMap<>();
    }

    public void onMainActivityStart(Activity activity) {
        if (activity != null) {
            String shortClassName = activity.getLocalClassName();
            // Acts only when the started activity's local class name equals the popup's action
            // text; a null activity or any other screen leaves the timers untouched.
            if (TextUtils.equals(shortClassName, PromoPopup.getInstance().getActionText())) {
                if (listeners.size() > 0) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},195), Base64DecryptUtils.decrypt(new byte[]{}, 245));
                    for (UsageTimer timer : listeners.values()) {
                        timer.onPause();
                    }
                }
            }
        }
    }

    public void dispatchAppResume() {
        if (listeners.size() > 0) {
            for (UsageTimer timer : listeners.values()) {
                timer.startTiming();
            }
        }
    }

    public void dispatchAppPause() {
        if (listeners.size() > 0) {
            for (UsageTimer timer : listeners.values()) {
                timer.onDestroy();
            }
        }
    }

    public void init() {
        ModuleInitializer.getInstance().initSafely();
    }

    public void event(String eventName, HashMap<String, String> params) {
        ModuleInitializer.getInstance().dispatchEvent(eventName, params);
    }

    public void notifyAppStart() {
        if (listeners.size() > 0) {
            for (UsageTimer timer : listeners.values()) {
                timer.saveUsage();
            }
        }
    }

    public void setSessionCount(int count) {
        // Overwrites the stored value with the given count rather than adding to it.
        MmkvPrefs.putInt(HexDecryptUtils.decrypt(new byte[]{}, 167), count);
    }

    public void registerListener(String moduleName, PairCallback callback) {
        ModuleInitializer.getInstance().bindModule(moduleName, callback);
    }

    public void registerHandler(MessageCallback handler) {
        ModuleInitializer.getInstance().addListener(handler);
    }
}
