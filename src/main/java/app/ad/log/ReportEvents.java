/*
 * Builds event data maps and sends them to ComponentRegistry.nativeAdListener through
 * onNativeAction. When no listener is registered, nothing is reported.
 */
package app.ad.log;

import app.core.sdk.common.registry.ComponentRegistry;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nativebridge.AdNativeBridge;

import java.util.HashMap;

public class ReportEvents {

    /**
     * 此方法用于上报是否有广告的辅助数据
     */
    public static void reportIsHasAdEvent(Context context, String adName) {
        //取值
        int isHasAd = 0;
        // hasAd is queried before the listener check, so the query runs even when no listener is
        // registered.
        isHasAd = AdNativeBridge.hasAd(adName) ? 1 : 0;
        if (ComponentRegistry.nativeAdListener == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), adName);
        // The flag is sent as the text "1" or "0".
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 144), isHasAd + "");
        ComponentRegistry.nativeAdListener.onNativeAction(context,HexDecryptUtils.decrypt(new byte[]{}, 108), data);
    }

    public static void reportX2Data(Context context,String name,HashMap<String, String> data){
        if (ComponentRegistry.nativeAdListener == null) {
            return;
        }
        // Adds the name to the caller's own map, so the caller sees the added entry afterwards.
        // With no listener, the map is left untouched.
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 225), name);
        ComponentRegistry.nativeAdListener.onNativeAction(context,Base64DecryptUtils.decrypt(new byte[]{}, 35), data);
    }
}
