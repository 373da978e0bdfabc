/*
 * Answers a real-name query by asking the ISdkClient for the info, then turning its callback into
 * a string map for the call's SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证信息查询处理器
 *
 */
public class RealNameQueryHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context is cast to Activity, so a call built with any other Context throws
        // ClassCastException here.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                // Every value is stored as a string: for example, isRealName true and age 18
                // become "true" and "18", next to a flag entry set to "true".
                Map<String, String> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 84), String.valueOf(true));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 132), String.valueOf(isRealName));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 186), String.valueOf(age));
                call.getCallback().onSdkResult(params);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // Failure sends a one-entry map, so a reader finds no real-name or age entries in
                // it.
                Map<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), String.valueOf(true));
                call.getCallback().onSdkResult(params);
            }
        });
    }
}
