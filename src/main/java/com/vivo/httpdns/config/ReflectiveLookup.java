/*
 * Calls static getter methods of a class that the static initializer resolves by name, passing a
 * key and usually a default. Each Method is looked up on first use and cached in its own static
 * field, then invoked with a null receiver. Every failure is caught and turned into the caller's
 * default, or "" for getString.
 */
package com.vivo.httpdns.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class ReflectiveLookup {

    private static Method stringMethod;
    private static Method stringDefaultMethod;
    private static Method intMethod;
    private static Method longMethod;
    private static Method booleanMethod;

    private static Class<?> targetClass;

    private static final String decodedValue;
    private static final String secondDecodedValue;

    static {
        try {
            // When this fails, targetClass stays null, so every later getMethod call throws a
            // NullPointerException that is caught, and the callers return their defaults.
            targetClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        } catch (Throwable ex) {
            // ignore
        }
        decodedValue = Base64DecryptUtils.decrypt(new byte[]{}, 32);
        secondDecodedValue = Base64DecryptUtils.decrypt(new byte[]{}, 219);
    }

    public static String getString(String key) {
        try {
            if (stringMethod == null) {
                stringMethod = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 190), String.class);
            }
            // The null receiver works only for a static method; a result that is not a String
            // throws ClassCastException, which is caught and turns into "".
            return (String) stringMethod.invoke(null, key);
        } catch (Throwable ex) {

        }
        return "";

    }

    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            if (stringDefaultMethod == null) {
                stringDefaultMethod = targetClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 255), String.class, String.class);
            }
            return (String) stringDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable ex) {

        }
        return defaultValue;
    }

    public static int getInt(String key, int def) {
        try {
            if (intMethod == null) {
                intMethod = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 94), String.class, int.class);
            }
            // If invoke returns null, unboxing to int throws a NullPointerException, which is
            // caught, so def is returned.
            return (int) intMethod.invoke(null, key, def);
        } catch (Throwable ex) {

        }
        return def;
    }

    public static long getLong(String key, long def) {
        try {
            if (longMethod == null) {
                longMethod = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 103), String.class, long.class);
            }
            return (long) longMethod.invoke(null, key, def);
        } catch (Throwable ex) {

        }
        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            if (booleanMethod == null) {
                booleanMethod = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 210), String.class, boolean.class);
            }
            // As in getInt, a null or non-Boolean result falls back to def through the catch.
            return (boolean) booleanMethod.invoke(null, key, def);
        } catch (Throwable ex) {

        }
        return def;
    }
}
