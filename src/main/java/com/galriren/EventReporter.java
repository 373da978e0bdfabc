/*
 * Forwards named events and start-progress levels to the EventTracker singleton, using the
 * application from SdkManager as the context. Each tracking method wraps its work in a try/catch
 * that prints the stack trace and returns, so tracker or config failures never reach the caller.
 * reportEvent sends a bare event for every name but one; for that name it builds a map of four
 * values read through ConfigUtils and sends it with the event. The map-taking methods pass
 * parameters through, first turning object values into strings where needed.
 */
package com.galriren;

import app.launch.SdkManager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigUtils;
import com.talmetec.tracker.EventTracker;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
    private static boolean initialized;

    private EventReporter() {
    }

    public static void ensureInitialized() {
        boolean state = initialized;
    }

    public static void reportEvent(String eventName) {
        HashMap<String, String> hashMap;
        try {
            // Any other name is sent as a plain event with no parameters and the method returns;
            // TextUtils.equals also treats two nulls as equal.
            if (!TextUtils.equals(eventName, Base64DecryptUtils.decrypt(new byte[0], 0x4))) {
                EventTracker.getInstance().event(SdkManager.getInstance().getApplication(), eventName);
                return;
            }
            hashMap = new HashMap<String, String>();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        // This event carries four configuration values as parameters
        String key = HexDecryptUtils.decrypt(new byte[0], 0xe6);
        String value;
        // Each lookup has its own try, so a failure at any of the four steps prints the trace and
        // returns, and the event is dropped rather than sent with a partial map.
        try {
            value = ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[0], 0x5a));
            hashMap.put(key, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        key = HexDecryptUtils.decrypt(new byte[0], 0x4b);
        try {
            value = ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[0], 0x9c));
            hashMap.put(key, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        key = Base64DecryptUtils.decrypt(new byte[0], 0xc8);
        try {
            value = ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[0], 0x50));
            hashMap.put(key, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        key = Base64DecryptUtils.decrypt(new byte[0], 0x44);
        try {
            value = ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[0], 0x63));
            hashMap.put(key, value);
            // The event goes out only after the fourth value is stored, so a sent map always holds
            // all four entries.
            EventTracker.getInstance().event(SdkManager.getInstance().getApplication(), eventName, hashMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The caller's map is passed straight through with no conversion or copying here.
     */
    public static void trackEventWithMap(String mapString, HashMap<String, String> hashMap) {
        try {
            EventTracker.getInstance().event(SdkManager.getInstance().getApplication(), mapString, hashMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void trackEventWithObjects(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> stringParams = new HashMap<String, String>();
            // A null params map still sends the event, with an empty map.
            if (params != null) {
                for (String key : params.keySet()) {
                    // String concatenation uses String.valueOf, so a null value becomes "null" and
                    // Integer 5 becomes "5".
                    stringParams.put(key, "" + params.get(key));
                }
            }
            EventTracker.getInstance().event(SdkManager.getInstance().getApplication(), eventName, stringParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // Reports how far the start has come (0: base context attached, 1: application created, 4: game activity created).
    public static void reportLevel(int level) {
        try {
            // The tracker takes levels as strings, so level 4 is sent as "4".
            EventTracker.getInstance().startLevel(String.valueOf(level));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
