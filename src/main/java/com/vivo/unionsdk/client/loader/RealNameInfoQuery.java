/*
 * Sends a real-name query as an SdkCall bound to the given Activity. The string map that comes
 * back through its SdkCallback is turned back into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

/**
 * 实名信息查询接口
 *
 */
public class RealNameInfoQuery {
    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // A missing success entry counts as false and goes to onGetRealNameInfoFailed.
                boolean success = Helpers.stringToBoolean(result.get(HexDecryptUtils.decrypt(new byte[]{}, 133)), false);
                if (success) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(HexDecryptUtils.decrypt(new byte[]{}, 87)), false);
                    // Age uses the helper's default of 0, so a map that has the flag but no age
                    // entry reports age 0.
                    int age = Helpers.stringToInt(result.get(HexDecryptUtils.decrypt(new byte[]{}, 127)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // Context and callback are attached before call() sends it, and the result arrives only
        // through sdkCallback.
        SdkCall.newCall(Base64DecryptUtils.decrypt(new byte[]{}, 32)).withContext(activity).setCallback(sdkCallback).call();
    }
}
