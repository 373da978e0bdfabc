/*
 * Loads a class named by a decrypted string and creates it through its no-argument constructor. It
 * then calls a method that takes one Context on that instance and returns the result cast to
 * String.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public final class ReflectiveInvokeProvider extends DeviceIdSource {

    private Context context;


    public ReflectiveInvokeProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Class clazz = null;
        Object instance = null;

        try {
            // Any failure to load or instantiate the class returns an empty string before the
            // method lookup is tried.
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 239));
            instance = clazz.newInstance();
        } catch (Exception e) {
            return "";
        }

        try {
            Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 38), Context.class);
            Object result = method.invoke(instance, context);
            // A non-String result throws ClassCastException, which the catch below turns into an
            // empty string. A null result is returned as null.
            return (String) result;
        } catch (Exception e) {
            return "";
        }
    }
}
