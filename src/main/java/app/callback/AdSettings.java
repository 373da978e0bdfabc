/*
 * Lazily creates one shared AdSettings and uses it to forward setting results and initialization
 * to the AdRewardSink held in ComponentRegistry's static field. forwardSetting and forwardInit
 * each read that field and go no further when it is null; forwardInit then only logs. The sink
 * must be registered before these calls for them to reach it.
 */
package app.callback;

import app.core.sdk.common.registry.ComponentRegistry;
import listener.ErrorListener;
import ads.sdk.listener.AdRewardSink;
import app.ad.log.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import android.content.Context;

public class AdSettings {
    public static AdSettings instance = null;
    public String appTag;
    public int retryCount = 100;

    public interface Listener {

    }

    public AdSettings() {
        Base64DecryptUtils.decrypt(new byte[]{}, 125);
        this.appTag = null;
    }

    /**
     * The first call creates the instance and later calls return that same object. Because the
     * field is public, code that assigns it directly changes what later calls return.
     */
    public static AdSettings getInstance() {
        if (instance == null) {
            instance = new AdSettings();
        }
        return instance;
    }

    public void setCallbackListener(Listener listener) {
    }

    public void forwardSetting(boolean result, String state) {
        AdRewardSink adRewardSink = ComponentRegistry.adRewardSink;
        if (adRewardSink != null) {
            adRewardSink.onResult(result, state);
        }
    }

    public void forwardInit(Context context, String astLoadStreamer) {
        AdRewardSink adRewardSink = ComponentRegistry.adRewardSink;
        if (adRewardSink != null) {
            adRewardSink.init(context, astLoadStreamer);
            // Registration follows init and receives retryCount, which is 100 unless reassigned.
            // The return skips the debug log, which is reserved for the null-sink case.
            ComponentRegistry.adRewardSink.register(this.retryCount, new ErrorListener() {

            });
            return;
        }

        // No reward sink registered yet: only log
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 124));
    }

    /**
     * No shown code assigns appTag after the constructor sets it to null, so this returns null
     * unless the public field is written directly.
     */
    public String getAppTag() {
        return this.appTag;
    }
}
