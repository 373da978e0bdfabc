/*
 * Offers a second entry point over the EventRouter singleton: whitelist, callback and events pass
 * straight through to it. Four getters read MmkvPrefs values stored under a prefix plus the given
 * key. Missing entries read as 0 for both int getters, -1 for the long getter and false for the
 * flag.
 */
package analytics.core;

import app.ad.log.MmkvPrefs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventRouterBase {

    public static EventRouterBase getInstance2() {
        if (instance == null) {
            instance = new EventRouterBase();
        }
        return instance;
    }
    public static EventRouterBase instance;

    public int getIntValue(String key) {
        return MmkvPrefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 210) + key, 0);
    }

    public int getIntCount(String key) {
        return MmkvPrefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 109) + key, 0);
    }

    public long getLongValue(String key) {
        return MmkvPrefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 1) + key, -1);
    }

    public boolean getFlag(String key) {
        return MmkvPrefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 145) + key, false);
    }

    /**
     * Receives events that pass EventRouter's type and whitelist checks, together with the same
     * map that was routed.
     */
    public interface EventCallback {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    public void setWhitelist(ArrayList<String> list) {
        EventRouter.getInstance().updateWhitelist(list);
    }

    public void dispatchEvent(String eventName, HashMap<String, String> params) {
        EventRouter.getInstance().route(eventName, params);
    }

    public void setCallback(EventCallback eventRouter) {
        EventRouter.getInstance().setCallback(eventRouter);
    }
}
