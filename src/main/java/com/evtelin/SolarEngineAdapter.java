/*
 * Connects an analytics host to the SolarEngine SDK and forwards events and attribution results
 * between them. init registers a message handler and a pair listener. The handler reads a manifest
 * metadata value and uses it as the app id to pre-initialize and then initialize the SDK. The
 * listener sends events for one filter into handleEvent. Until the SDK reports successful
 * initialization, events are queued in pendingEvents. After that they are replayed and then
 * tracked directly, with sdkInitialized acting as the switch. Attribution results go through
 * saveAttribution, which stores selected fields in MMKV, hands the type and value to SdkManager
 * and fires the static finish listener. Persistent MMKV flags stop some reports and steps from
 * repeating.
 */
package com.evtelin;

import analytics.core.AnalyticsBase;
import analytics.core.AnalyticsManager2;
import app.config.MessageCallback;
import app.config.PairCallback;
import app.core.sdk.common.registry.ComponentRegistry;
import listener.CompleteListener;
import app.ad.log.DeviceUtils;
import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;
import app.ad.log.XorStrings;
import app.launch.SdkManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SolarEngineAdapter extends AnalyticsBase {
    /**
     * Set to true only inside the initialization callback when the status is 0. handleEvent reads
     * it to choose between queuing and tracking, so it stays false after a failed initialization.
     */
    public boolean sdkInitialized = false;
    /**
     * Shared by every instance because it is static. It is fired after attribution is saved, after
     * a failed attribution with no cached result, or at once when the stored attribution flag is
     * already set. It may be null, and every call site checks for that first.
     */
    private static CompleteListener finishListener;
    // Events received before the SDK finished initializing are queued here
    private List<String> pendingEvents = new ArrayList<>();
    public static final String LOG_TAG = null;

    /**
     * The lifecycle, event, pay and activity-result hooks inherited from AnalyticsBase do nothing.
     * Events reach the SDK only through handleEvent, the pair listener and the static helpers
     * below.
     */
    @Override
    public void onCreate(final Activity activity) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onPause(final Activity activity) {
    }

    @Override
    public void onDestroy(final Activity activity) {
    }

    @Override
    public void event(final Context context, final String eventName) {
    }

    @Override
    public void event(final Context context, final String eventName, final String property) {
    }

    @Override
    public void event(final Context context, final String eventName, final HashMap<String, String> eventArgs) {
    }

    @Override
    public void pay(final double currencyAmount, final double virtualCurrencyamount, final int mode) {
    }

    @Override
    public void pay(final double goodsPrice, final String goodsName, final int goodsCount, final double orderAmount, final int paymentType) {
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
    }

    @Override
    public boolean init(final Context context) {
        // init returns true right away. The SDK is not initialized here; that waits until the host
        // delivers a qualifying message to the handler registered below.
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 31));
        Utils.storeJsonValue(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 110));
        AnalyticsManager2.getInstance2().registerHandler(new MessageCallback() {
            @Override
            public void onMessage(final String action) {
                final String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 104) + action;
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 20), logStr);
                // A null or empty action is accepted, and so is the one fixed action compared
                // here. Any other action returns without touching the SDK. For example, an action
                // of "" continues to the metadata read.
                if (!TextUtils.isEmpty(action) && !TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 74), action)) {
                    return;
                }
                // The metadata is read through SdkManager's context, not the context passed to
                // init. The same value is passed to preInit and then becomes the app id in
                // initializeSdk, and that order is kept.
                final String metaDataValue = DeviceUtils.getMetaData(SdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 79));
                SolarEngineManager.getInstance().preInit(context, metaDataValue);
                final String message = HexDecryptUtils.decrypt(new byte[]{}, 205) + metaDataValue;
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 231), message);
                initializeSdk(context, metaDataValue);
            }
        });
        // Only callbacks whose filter equals one fixed value reach handleEvent. All other filters
        // are just logged.
        AnalyticsManager2.getInstance2().registerListener(HexDecryptUtils.decrypt(new byte[]{}, 241), new PairCallback() {
            @Override
            public void onCallBack(final String filter, final String event) {
                final String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 172) + filter + HexDecryptUtils.decrypt(new byte[]{}, 223) + event;
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 123), logMessage);
                if (filter.equals(HexDecryptUtils.decrypt(new byte[]{}, 201))) {
                    handleEventFrom(SolarEngineAdapter.this, event);
                }
            }
        });
        return true;
    }

    /**
     * Four fixed event names are dropped at once. Any other name is sent to
     * ComponentRegistry.nativeAdListener together with the stored library value, session id, token
     * and device tag. A per-event MMKV flag is then set so later calls with the same name return
     * early.
     */
    private void reportEventOnce(final String event) {
        if (Base64DecryptUtils.decrypt(new byte[]{}, 130).equals(event) || Base64DecryptUtils.decrypt(new byte[]{}, 80).equals(event) || HexDecryptUtils.decrypt(new byte[]{}, 124).equals(event) || HexDecryptUtils.decrypt(new byte[]{}, 73).equals(event)) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 217));
            return;
        }
        // The flag key is a fixed prefix followed by the event name, so each distinct name gets
        // its own flag.
        final String flagKey = Base64DecryptUtils.decrypt(new byte[]{}, 45) + event;
        if (MmkvPrefs.getBoolean(flagKey, false)) {
            final String logMessage = event + HexDecryptUtils.decrypt(new byte[]{}, 167);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 144), logMessage);
            return;
        }
        // When no native listener is registered, nothing is sent and the flag stays unset, so a
        // later call with the same name can still report it.
        if (ComponentRegistry.nativeAdListener != null) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), event);
            final String libraryValue = Utils.getStoredLibraryValue();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 233), libraryValue);
            final String sessionId = Utils.getStoredSessionId();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 76), sessionId);
            final String token = Utils.getStoredToken();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), token);
            final String deviceTag = Utils.getStoredDeviceTag();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 149), deviceTag);
            ComponentRegistry.nativeAdListener.onNativeAction(SdkManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 179), params);
            // The flag is written only after onNativeAction returns. An exception thrown there
            // leaves the event free to be reported again.
            MmkvPrefs.putBoolean(flagKey, true);
            return;
        }
    }

    private void handleEvent(String event) {
        // One event name, matched case-insensitively, is let through only once. If the stored int
        // is nonzero, the method returns before queuing, tracking or reporting. Otherwise the
        // event is renamed to a second fixed name, and the int is set to 1.
        if (event.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
            if (MmkvPrefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 223), 0) != 0) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 249));
                return;
            }
            event = HexDecryptUtils.decrypt(new byte[]{}, 50);
            MmkvPrefs.putInt(HexDecryptUtils.decrypt(new byte[]{}, 237), 1);
        }
        // The SDK call waits in the queue until initialization succeeds. The one-time report below
        // runs right away in either case, so it does not depend on SDK state.
        if (!this.sdkInitialized) {
            final List<String> pendingEvents = this.pendingEvents;
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        }
        else {
            trackSolarEvent(event);
        }
        reportEventOnce(event);
    }

    /**
     * One name maps to a register event and another to a purchase event with amount 1.0 and both
     * count fields set to 1. Every other name becomes a custom event carrying that name. All three
     * matches are case-insensitive.
     */
    private void trackSolarEvent(final String eventName) {
        final String tag = HexDecryptUtils.decrypt(new byte[]{}, 84);
        try {
            final String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 56);
            final String logMessage = prefix + eventName;
            LogUtils.logWithStackTrace(tag, logMessage);
            if (eventName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                SERegisterEventModel event = new SERegisterEventModel(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 161), null);
                SolarEngineManager.getInstance().trackAppRegister(event);
            }
            else if (eventName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 77))) {
                SEPurchaseEventModel event2 = new SEPurchaseEventModel("", 1.0, Base64DecryptUtils.decrypt(new byte[]{}, 115), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(event2);
            }
            else {
                SECustomEventModel event3 = new SECustomEventModel(eventName, null, null);
                SolarEngineManager.getInstance().track(event3);
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * These static helpers let outside code and the anonymous callbacks reach private members.
     * Each one just delegates to the instance method.
     */
    public static void trackOnceFrom(final SolarEngineAdapter adapter, final String event) {
        adapter.reportEventOnce(event);
    }

    public static void handleEventFrom(final SolarEngineAdapter adapter, final String event) {
        adapter.handleEvent(event);
    }

    public static void initializeFrom(final SolarEngineAdapter adapter, final Context context, final String appId) {
        adapter.initializeSdk(context, appId);
    }

    public static void applyAttributionFrom(final SolarEngineAdapter adapter, final JSONObject jsonObject) {
        adapter.saveAttribution(jsonObject);
    }

    /**
     * Returns the live queue rather than a copy; the initialization callback clears it through
     * this reference after replaying.
     */
    public static List getPendingEvents(final SolarEngineAdapter adapter) {
        return adapter.pendingEvents;
    }

    public static void trackEventFrom(final SolarEngineAdapter adapter, final String eventName) {
        adapter.trackSolarEvent(eventName);
    }

    public static CompleteListener getFinishListener() {
        return SolarEngineAdapter.finishListener;
    }

    public static void setFinishListener(final CompleteListener listener) {
        SolarEngineAdapter.finishListener = listener;
    }

    private void initializeSdk(final Context context, final String appId) {
        // The channel is set from the device key before initialize is called, so it is already in
        // place when the SDK starts.
        final String channelId = Utils.getDeviceKey();
        SolarEngineManager.getInstance().setChannel(channelId);
        final String message = HexDecryptUtils.decrypt(new byte[]{}, 39) + channelId;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 101), message);
        // Debug mode is on only when the stored launch flag equals exactly 1. Values such as 0 or
        // 2 give false.
        final boolean isTestEnv = Utils.getStoredLaunchFlag() == 1;
        final String testEnvLog = HexDecryptUtils.decrypt(new byte[]{}, 60) + isTestEnv;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 163), testEnvLog);
        final SolarEngineConfig config = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(isTestEnv).build();
        // The attribution listener is attached only while this stored boolean is false. Once it is
        // true, the finish listener is fired immediately, before the SDK initialize call, and no
        // attribution is requested through this config.
        if (!MmkvPrefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 130), false)) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(final JSONObject jsonObject) {
                    final String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 0) + jsonObject;
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 39), logMessage);
                    saveAttribution(jsonObject);
                }

                @Override
                public void onAttributionFail(final int errorCode) {
                    final String message = HexDecryptUtils.decrypt(new byte[]{}, 13) + errorCode;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 102), message);
                    // On failure, the attribution the SDK has already cached is used as a
                    // fallback. If there is none, the finish listener still fires so that code
                    // waiting on it can continue.
                    final JSONObject jsonObject = SolarEngineManager.getInstance().getAttribution();
                    final String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 120) + jsonObject;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 14), logMessage);
                    if (jsonObject != null) {
                        saveAttribution(jsonObject);
                    }
                    else if (getFinishListener() != null) {
                        getFinishListener().onFinish();
                    }
                }
            });
        }
        else if (getFinishListener() != null) {
            getFinishListener().onFinish();
        }
        SolarEngineManager.getInstance().initialize(context, appId, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(final int status) {
                // Status 0 counts as success. A fixed event is reported once, then the flag is set
                // and the queued events are tracked in arrival order.
                if (status == 0) {
                    reportEventOnce(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                    SolarEngineAdapter.this.sdkInitialized = true;
                    final String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    final String initMessage = Base64DecryptUtils.decrypt(new byte[]{}, 222) + status + Base64DecryptUtils.decrypt(new byte[]{}, 150) + distinctId;
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 239), initMessage);
                    // The list is created when the field is declared, so the null check never
                    // fails here. The size check skips the loop and the clear when nothing was
                    // queued.
                    if (getPendingEvents(SolarEngineAdapter.this) != null && getPendingEvents(SolarEngineAdapter.this).size() > 0) {
                        for (String pendingEvent : (List<String>) getPendingEvents(SolarEngineAdapter.this)) {
                            trackSolarEvent(pendingEvent);
                        }
                        // Clearing after the loop, not per item, means an event tracked during
                        // replay is not dropped if trackSolarEvent catches an error.
                        getPendingEvents(SolarEngineAdapter.this).clear();
                    }
                }
                else {
                    // On a nonzero status the failure is only logged. sdkInitialized stays false,
                    // so later events keep going into the queue.
                    final String message = HexDecryptUtils.decrypt(new byte[]{}, 43) + status;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 255), message);
                }
            }
        });
    }

    /**
     * Null or empty keys are rejected. A key that starts with the fixed prefix loses exactly one
     * leading character and the remainder must match one pattern. Any other key must match a
     * second pattern as a whole.
     */
    private boolean isValidKey(final String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                final String unprefixedKey = key.substring(1, key.length());
                if (unprefixedKey.matches(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                    return true;
                }
            }
            else if (key.matches(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null object is logged and ignored. Missing fields come back from optString as "", and
     * isValidKey rejects "", so a missing field never overwrites a stored value.
     */
    private void saveAttribution(final JSONObject jsonObject) {
        final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 16);
        try {
            final String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 220) + jsonObject;
            LogUtils.logWithStackTrace(tag, logMessage);
            if (jsonObject == null) {
                return;
            }
            final String attributionValue = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 134));
            final String septenaryValue = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 9));
            final String senaryValue = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 10));
            final String quinaryValue = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            String attributionType = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 41));
            // When the type equals one fixed value, it is replaced by another before being passed
            // to SdkManager.
            if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229), attributionType)) {
                attributionType = Base64DecryptUtils.decrypt(new byte[]{}, 143);
            }
            if (isValidKey(senaryValue)) {
                MmkvPrefs.putString(XorStrings.keySenary, senaryValue);
            }
            if (isValidKey(quinaryValue)) {
                MmkvPrefs.putString(XorStrings.keyQuinary, quinaryValue);
            }
            if (isValidKey(septenaryValue)) {
                MmkvPrefs.putString(XorStrings.keySeptenary, septenaryValue);
            }
            // The int flag, the applyAttribution call and the finish listener come before the
            // final boolean. An exception in any of them skips that boolean, so the next
            // initializeSdk attaches the attribution listener again.
            MmkvPrefs.putInt(HexDecryptUtils.decrypt(new byte[]{}, 235), 1);
            final String savedTag = Base64DecryptUtils.decrypt(new byte[]{}, 140);
            final String savedMessage = HexDecryptUtils.decrypt(new byte[]{}, 61);
            LogUtils.logWithStackTrace(savedTag, savedMessage);
            // The last argument is always 0 here, and type and value come from the object after
            // the replacement above.
            SdkManager.getInstance().applyAttribution(attributionType, attributionValue, 0);
            if (getFinishListener() != null) {
                getFinishListener().onFinish();
                final String finishTag = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                final String finishMessage = HexDecryptUtils.decrypt(new byte[]{}, 56);
                LogUtils.logWithStackTrace(finishTag, finishMessage);
            }
            MmkvPrefs.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 148), true);
        }
        catch (final Throwable t) {
            t.printStackTrace();
            final String errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 11) + t;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 216), errorMessage);
        }
    }
}
