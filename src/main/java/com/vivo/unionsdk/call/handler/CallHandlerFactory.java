/*
 * Picks a handler by call name: one fixed name gives RealNameQueryHandler, every other name gives
 * UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * 调用处理工厂
 *
 */
public class CallHandlerFactory {
    public static CallHandler create(SdkCall call) {
        // getCall() must not be null, because equals is called on it.
        if (call.getCall().equals(HexDecryptUtils.decrypt(new byte[]{}, 194))) {
            return new RealNameQueryHandler();
        }
        return new UnknownCallHandler();
    }
}
