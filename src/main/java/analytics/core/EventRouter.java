/*
 * Filters incoming events, keeps per-key counters in MmkvPrefs and hands whitelisted events to a
 * single callback. It is reached as a lazily created singleton. The whitelist and callback stay
 * null until their setters run, and until then route still counts but forwards nothing. route
 * admits only one fixed event type with a non-null map, then runs countEvent, then countSession,
 * then the callback.
 */
package analytics.core;

import app.ad.log.LogUtils;
import app.ad.log.MmkvPrefs;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventRouter {
    /**
     * A null or empty list is ignored, so the last non-empty whitelist stays in force; the stored
     * list is the caller's own object, so later changes the caller makes to it take effect here.
     */
    public void updateWhitelist(ArrayList<String> list) {
        String s = Base64DecryptUtils.decrypt(new byte[]{}, 231) + list;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 188), s);
        if (list != null && list.size() > 0) {
            this.whitelist = list;
        }
    }

    public ArrayList<String> whitelist;

    public EventRouterBase.EventCallback callback;

    public static EventRouter getInstance() {
        if (instance == null) {
            instance = new EventRouter();
        }
        return instance;
    }

    public static EventRouter instance;

    /**
     * A null callback is ignored rather than clearing the current one.
     */
    public void setCallback(EventRouterBase.EventCallback callback) {
        String s = HexDecryptUtils.decrypt(new byte[]{}, 105) + callback;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141), s);
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void route(String type, HashMap<String, String> params) {
        String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 197) + type + HexDecryptUtils.decrypt(new byte[]{}, 103) + params;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 170), s1);
        if (HexDecryptUtils.decrypt(new byte[]{}, 200).equals(type) && params != null) {
            countEvent(params);
            countSession(params);
            // The type already matched the fixed name above, so the whitelist must contain that
            // same name for the callback to fire.
            if (this.whitelist != null && this.whitelist.contains(type)) {
                if (this.callback != null) {
                    this.callback.onEvent(type, params);
                }
            }
        }
    }

    public final void countEvent(HashMap<String, String> params) {
        String s = Base64DecryptUtils.decrypt(new byte[]{}, 247) + params;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 76), s);
        String key = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 77));
        // If the map lacks the key field, key is null and string concatenation turns it into the
        // text "null", so such events are counted under a key ending in "null".
        int count = MmkvPrefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 90) + key, 0);
        count++;
        MmkvPrefs.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 26) + key, count);
    }

    public final void countSession(HashMap<String, String> params) {
        String s = HexDecryptUtils.decrypt(new byte[]{}, 173) + params;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 35), s);
        String key = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 61));
        String value = params.get(HexDecryptUtils.decrypt(new byte[]{}, 114));
        // Counts only when the value is present, non-empty and different from one fixed value.
        if (!TextUtils.isEmpty(value) && !HexDecryptUtils.decrypt(new byte[]{}, 110).equals(value)) {
            int count = MmkvPrefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 42) + key, 0);
            count++;
            MmkvPrefs.putInt(HexDecryptUtils.decrypt(new byte[]{}, 156) + key, count);
        }
    }
}
