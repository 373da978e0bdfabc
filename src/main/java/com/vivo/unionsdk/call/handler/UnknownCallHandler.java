/*
 * Handles unrecognised calls by logging an error made of a fixed prefix followed by the call name.
 */
package com.vivo.unionsdk.call.handler;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

/**
 * 未知调用处理器
 *
 */
public class UnknownCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's callback is never invoked here, so the caller receives no result.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 67) + call.getCall();
        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 95), message);
    }
}
