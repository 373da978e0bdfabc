/*
 * Sends analytics events through the Umeng game and common SDKs. init runs its setup once: it
 * records startTime, configures UMConfigure from two manifest metadata values and the channel, and
 * registers a crash callback. Each report method builds a parameter map with buildDurationParams,
 * which starts from buildBaseParams and adds an elapsed time and a seconds value. sendEvent then
 * merges that map over the tag entries from buildEventParams and hands it to MobclickAgent. The
 * static fields startTime, sessionKey and initialized are shared by every call.
 */
package app.analytics.stats;

import app.core.sdk.launch.common.ActivityTracker;
import app.launch.SdkManager;
import app.core.sdk.common.registry.ComponentRegistry;
import app.ad.log.LogUtils;
import app.ad.log.DeviceUtils;
import app.crash.client.CrashCallbackImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class StatsReporter {
    public static final String reporterName = Base64DecryptUtils.decrypt(new byte[]{}, 245);
    /**
     * Set only by init and read by buildDurationParams to work out the elapsed milliseconds.
     */
    private static long startTime;
    /**
     * Replaced by reportEvent when it receives one specific event id.
     */
    private static String sessionKey = "";
    /**
     * Guards init so later calls return at once. It is set before any setup work, so a failure
     * part way through is not retried.
     */
    private static boolean initialized = false;

    // Registers the crash callback through reflection.
    private static void registerCrashClient() {
        try {
            CrashCallbackImpl crashCallbackImpl = new CrashCallbackImpl();
            // Looks up the class by name and invokes a static method that takes an ICrashClient.
            // Any failure, including a missing class, is caught below and only logged.
            Class<?> crashHandlerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 170));
            crashHandlerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 95), ICrashClient.class).invoke(null, crashCallbackImpl);
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 245));
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 106) + th);
        }
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // The two metadata values become the app key and push secret arguments of
        // UMConfigure.init. The 1 selects the phone device type.
        String metaData = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 211));
        String metaData2 = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 66));
        String channel = Utils.getChannel();
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 227) + channel);
        UMConfigure.init(context, metaData, channel, 1, metaData2);
        // SDK logging is on only when Utils.getLogMode returns exactly 1.
        boolean logEnabled = Utils.getLogMode() == 1;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 155) + logEnabled);
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.setProcessEvent(true);
        // In manual page mode, page views are counted only when the app calls the page start and
        // end methods itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Runs last, so a failure during registration cannot skip the SDK setup above.
        registerCrashClient();
    }

    public static void reportEventWithDuration(String eventId, int seconds) {
        // A seconds value of 0 makes buildDurationParams compute the seconds from the activity
        // start time instead.
        sendEvent(eventId, buildDurationParams(eventId, seconds));
    }

    public static void reportEventWithExtras(String eventId, Map<String, Object> extraParams) {
        // Extras are put after the built values, so an extra with the same key replaces the
        // computed one. A null map sends only the defaults.
        HashMap<String, Object> params = buildDurationParams(eventId, 0);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        sendEvent(eventId, params);
    }

    public static void reportEvent(String eventId) {
        // The comparison is called on the constant, so a null eventId just fails the match.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(eventId)) {
            sessionKey = Utils.getSessionKey();
        }
        sendEvent(eventId, buildDurationParams(eventId, 0));
    }

    public static void reportDebugEvent(String msg) {
        // The message is always logged. It is forwarded as a native event, with a message entry
        // and a fixed type entry, only when ComponentRegistry holds a listener.
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 75) + msg);
        if (ComponentRegistry.nativeAdListener != null) {
            HashMap hashMap = new HashMap();
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 201), msg);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 56));
            ComponentRegistry.nativeAdListener.onNativeEvent(Base64DecryptUtils.decrypt(new byte[]{}, 18), hashMap);
        }
    }

    private static HashMap<String, Object> buildDurationParams(String eventId, int seconds) {
        HashMap<String, Object> buildBaseParams = buildBaseParams(null);
        // Milliseconds since init, cast to int. A negative result, such as after the clock moves
        // back, is clamped to 0.
        int elapsedMillis = (int) (System.currentTimeMillis() - startTime);
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        buildBaseParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), Integer.valueOf(elapsedMillis));
        if (seconds == 0) {
            // The difference is cast before the division, so 12,500 ms gives 12 seconds.
            seconds = (int) (System.currentTimeMillis() - ActivityTracker.getStartTime()) / 1000;
        }
        // Values above 40 are reported as 40.
        if (seconds > 40) {
            // For example, 55 seconds stores 40 as an Integer and as the string "40", plus one
            // more entry that the other branch never adds.
            buildBaseParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), 40);
            buildBaseParams.put(HexDecryptUtils.decrypt(new byte[]{}, 92), "" + 40);
            buildBaseParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 28));
        } else {
            // For example, 25 seconds stores 25 and "25". Negative values also take this branch
            // unchanged.
            buildBaseParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), Integer.valueOf(seconds));
            buildBaseParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), "" + seconds);
        }
        return buildBaseParams;
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 99) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 181) + params);
        // When SdkManager has no context, the event is logged but not sent.
        Context context = SdkManager.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                // buildEventParams writes its tag entries first and then copies params over them,
                // so keys from the caller win on a collision.
                MobclickAgent.onEventObject(context, eventId, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Empty primary or secondary tags are left out, while the app and extra tags are always put,
     * even when null. Entries from map are copied last and override tag entries with equal keys.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> map) {
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), Utils.getAppTag());
        if (!TextUtils.isEmpty(Utils.getPrimaryTag())) {
            map2.put(HexDecryptUtils.decrypt(new byte[]{}, 109), Utils.getPrimaryTag());
        }
        if (!TextUtils.isEmpty(Utils.getSecondaryTag())) {
            map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), Utils.getSecondaryTag());
        }
        map2.put(HexDecryptUtils.decrypt(new byte[]{}, 239), Utils.getExtraTag());
        if (map != null) {
            for (String key : map.keySet()) {
                map2.put(key, map.get(key));
            }
        }
        return map2;
    }

    /**
     * Uses the same layout as buildBaseParams, but with its own keys and with Object values
     * allowed in the input.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> map) {
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), Utils.getAppTag());
        if (!TextUtils.isEmpty(Utils.getPrimaryTag())) {
            map2.put(HexDecryptUtils.decrypt(new byte[]{}, 30), Utils.getPrimaryTag());
        }
        if (!TextUtils.isEmpty(Utils.getSecondaryTag())) {
            map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), Utils.getSecondaryTag());
        }
        map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), Utils.getExtraTag());
        if (map != null) {
            for (String key : map.keySet()) {
                map2.put(key, map.get(key));
            }
        }
        return map2;
    }

    // Keeps only the characters that match the pattern; on failure returns the input unchanged.
    public static String filterByPattern(String str) {
        try {
            // Each character is tested on its own as a one-character string, so the pattern never
            // sees the input as a whole.
            Pattern compile = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{50, 98, 105, 86, 55, 54, 54, 68, 50, 101, 110, 69, 47, 97, 76, 43, 48, 52, 43, 104, 47, 100, 97, 76, 111, 81, 61, 61, 10}, 130));
            StringBuilder sb = new StringBuilder();
            for (char c2 : str.toCharArray()) {
                if (compile.matcher(String.valueOf(c2)).matches()) {
                    sb.append(c2);
                }
            }
            return sb.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 29) + th);
            return str;
        }
    }
}
