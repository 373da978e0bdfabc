/*
 * Mirrors an Activity's lifecycle callbacks into a LifecycleRegistry, so this object can act as a
 * Lifecycle for observers, and relays the same callbacks to SdkBootstrap, EventReporter and
 * PromoPopup. The host activity has to call each on* method from its matching callback, because
 * the registry only changes state when those methods run. In onNewIntent and onResume the intent
 * is passed to handleDeeplink. That method gathers the intent's extras and URI query parameters
 * into a string map and hands the map to GameManager. The registry is the only state the class
 * keeps.
 */
package app.callback;

import app.ad.log.LogUtils;
import com.galriren.EventReporter;
import app.launch.SdkBootstrap;
import app.popup.PromoPopup;
import ad.base.agent.AdManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class ActivityLifecycleHelper {

    /**
     * Bound to the owner passed to the constructor. Its state only changes through the
     * handleLifecycleEvent calls in the on* methods below.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleHelper(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * ON_CREATE is dispatched first, so observers registered through getLifecycle reach CREATED
     * before the SDK, event report and popup window setup run.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityPreDestroy(activity);
        EventReporter.reportLevel(4);
        PromoPopup.getInstance().setupWindow(activity);
    }

    /**
     * The new intent goes to SdkBootstrap first. It is then logged and parsed for deeplink
     * parameters; a null intent makes handleDeeplink return without effect.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 81) + intent);
        handleDeeplink(intent);
    }

    /**
     * Returns early when flag is false or GameManager's hide flag equals 1; only otherwise does it
     * ask AdManager to check its timeout. For example, flag true with hide 0 calls checkTimeout,
     * while flag true with hide 1 does nothing.
     */
    public void maybeShowAd(boolean flag) {
        int hide = GameManager.getInstance().getHideAdFlag();
        if (!flag || hide == 1) {
            return;
        }

        AdManager.obtainManager().checkTimeout();
    }

    public void init() {
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.onActivityPreCreate(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Returns the same registry the on* methods drive, so observers added here see every event
     * dispatched by this helper.
     */
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Re-reads activity.getIntent() on every resume. The same launch intent is therefore parsed
     * again each time, and its parameters reach GameManager again whenever they match.
     */
    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityPreResume(activity);
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 99));
        handleDeeplink(activity.getIntent());
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 97));
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Only intents whose explicit component class name contains PromoPopup's action text are
     * examined. Implicit intents with no component are ignored.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component != null && component.getClassName().contains(PromoPopup.getInstance().getActionText())) {
            // 配置deeplink
            Bundle bundle = intent.getExtras();
            // Returns before the URI is read, so query parameters are collected only when the
            // intent also carries extras.
            if (bundle == null) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            for (String s : bundle.keySet()) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 85) + s + HexDecryptUtils.decrypt(new byte[]{}, 141) + bundle.get(s));
                Object value = bundle.get(s);
                // Keys mapped to null are skipped. String, Long, Integer and Boolean values are
                // stringified through their typed getters, so Long 5 becomes "5" and Boolean true
                // becomes "true"; any other type falls back to String.valueOf of the object.
                if (value != null) {
                    if (value instanceof String) {
                        params.put(s, bundle.getString(s));
                    } else if (value instanceof Long) {
                        params.put(s, String.valueOf(bundle.getLong(s)));
                    } else if (value instanceof Integer) {
                        params.put(s, String.valueOf(bundle.getInt(s)));
                    } else if (value instanceof Boolean) {
                        params.put(s, String.valueOf(bundle.getBoolean(s)));
                    } else {
                        params.put(s, String.valueOf(bundle.get(s)));
                    }
                }
            }
            // Query parameters are added after the extras, so a query key that repeats an extra
            // key overwrites it. For example, extra id=1 with ?id=2 leaves id=2.
            Uri uri = intent.getData();
            if (uri != null) {
                //从查询参数中拿参数
                for (String key : uri.getQueryParameterNames()) {
                    // For a repeated key, Uri.getQueryParameter returns the first decoded value;
                    // the map holds one value per key.
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 233) + key + HexDecryptUtils.decrypt(new byte[]{}, 145) + value);
                }
            }
            // GameManager is called only when at least one entry was collected.
            if (params.size() > 0) {
                GameManager.getInstance().setDeeplinkParams(params);
            }
        }
    }
}
