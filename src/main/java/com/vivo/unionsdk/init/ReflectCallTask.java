/*
 * Stores one reflective method call and its arguments so it can be replayed later against a target
 * object, logging the outcome and sending failures to the proxy client's crash handler.
 */
package com.vivo.unionsdk.init;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class ReflectCallTask {

    private Method method;
    private Object[] args;

    public ReflectCallTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target){
        try {
            method.invoke(target, args);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 208),
                    HexDecryptUtils.decrypt(new byte[]{}, 168) + method.getName());
        } catch (Throwable t) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                    Base64DecryptUtils.decrypt(new byte[]{}, 53) + method.getName());
            // A failure from the method whose name equals this fixed string is only logged and not
            // reported as a crash.
            if(!HexDecryptUtils.decrypt(new byte[]{}, 211).equals(method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(t);
            }
        }
    }
}
