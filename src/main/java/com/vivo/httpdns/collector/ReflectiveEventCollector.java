/*
 * Reports analytics events through reflection, where every class name, method name and string
 * argument comes from a decrypt call at runtime. init only stores the Context. The first onEvent
 * after that runs one-time setup under a lock: it builds and configures an object through setters,
 * then makes several static calls. Each onEvent then wraps the message in a one-entry map, builds
 * an event object and passes it to a cached static report method. Reflective failures are caught
 * and logged rather than passed to the caller.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过反射上报埋点事件
 */
public class ReflectiveEventCollector extends BaseCollector {

    /**
     * Set by init and null until then; onEvent drops every event while it is null.
     */
    private Context context;

    /**
     * Guards the one-time setup in onEvent and is read before and after taking its own lock.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Event constructor with a (String, String, String, Map) signature, looked up on the first
     * report and reused after that; it is assigned outside the lock, so concurrent first calls may
     * each do the lookup.
     */
    private Constructor<?> eventInfoConstructor = null;
    /**
     * Cached static report method taking a String and the event class.
     */
    private Method reportMethod = null;
    /**
     * Creates an instance with its no-arg constructor, calls four String setters and two int
     * setters (both given 0), then an optional boolean setter given false. It then reads a value
     * with a no-arg method and passes it, with a Context, to static methods of another class. Each
     * error type is caught separately, so any failure skips the remaining steps and only logs.
     */
    private void initReflectively() {
        try {
            Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 196));
            Object instance = clazz.newInstance();

            Method method1 = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 241), String.class);
            method1.setAccessible(true);
            method1.invoke(instance, HexDecryptUtils.decrypt(new byte[]{}, 205));

            Method method2 = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 100), String.class);
            method2.setAccessible(true);
            method2.invoke(instance, Base64DecryptUtils.decrypt(new byte[]{}, 178));

            Method method3 = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 133), String.class);
            method3.setAccessible(true);
            method3.invoke(instance, Base64DecryptUtils.decrypt(new byte[]{}, 166));

            Method method4 = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 167), String.class);
            method4.setAccessible(true);
            method4.invoke(instance, Base64DecryptUtils.decrypt(new byte[]{}, 205));

            Method method5 = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 106), int.class);
            method5.setAccessible(true);
            method5.invoke(instance, 0);

            Method method6 = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 69), int.class);
            method6.setAccessible(true);
            method6.invoke(instance, 0);

            // Only this boolean setter is optional: if it is missing, the error is logged and
            // setup goes on, while any other missing member jumps to the outer catch.
            try {
                Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 202), boolean.class);
                method.setAccessible(true);
                method.invoke(instance, false);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 245));
                }
            } catch (NoSuchMethodException e) {
                final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 194);
                HttpDnsLogger.error(tag, Base64DecryptUtils.decrypt(new byte[]{}, 232) + e.getMessage());
            }

            Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            method.setAccessible(true);
            Object traceId = method.invoke(instance);

            Class<?> paramsBuilderClzz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 115));
            Class<?> paramsBean = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 60));
            Method jsonBuilderMethod = paramsBuilderClzz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 144), String.class, paramsBean);
            // The null receiver means this is a static call.
            jsonBuilderMethod.invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 48), traceId);


            // Uses the stored context, which is non-null here because onEvent checks it before
            // setup runs.
            Method baseReportMethod = paramsBuilderClzz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 104), Context.class, String.class, String.class);
            baseReportMethod.invoke(null, context, HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 243));
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 10));
            }
        } catch (ClassNotFoundException e) {
            final String message = Base64DecryptUtils.decrypt(new byte[]{}, 47) + e.getMessage();
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 121), message);
        } catch (NoSuchMethodException e) {
            final String message = Base64DecryptUtils.decrypt(new byte[]{}, 131) + e.getMessage();
            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 55), message);
        } catch (InvocationTargetException e) {
            final String message = HexDecryptUtils.decrypt(new byte[]{}, 110) + e.getMessage();
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 118), message);
        } catch (IllegalAccessException e) {
            final String message = HexDecryptUtils.decrypt(new byte[]{}, 28) + e.getMessage();
            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 128), message);
        } catch (InstantiationException e) {
            final String message = Base64DecryptUtils.decrypt(new byte[]{}, 230) + e.getMessage();
            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 193), message);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String msg) {
        // Events that arrive before a context is set are logged with android.util.Log and dropped,
        // and they do not start setup.
        if (context == null) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 201));

            return;
        }

        // Double-checked so that only the first caller runs setup and later calls skip the lock.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initReflectively();

                    // This extra static call catches Throwable, so even an Error does not stop the
                    // flag below from being set.
                    try {
                        Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 187));
                        Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 145), String.class);
                        method.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 25));
                    } catch (Throwable t) {
                        if (HttpDnsLogger.isDebugLog) {
                            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 4) + t);
                        }
                    }
                    // Set even when setup logged a failure, so setup runs at most once per
                    // instance and is never retried.
                    initialized.set(true);
                }
            }
        }

        // A fresh map for each event holds the message under a single key.
        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 58), msg);

        try {
            if (eventInfoConstructor == null) {
                eventInfoConstructor = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 102)).getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The first argument is a decrypted string; the middle two are empty strings.
            Object eventInfo = eventInfoConstructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 9), "", "", params);
            if (reportMethod == null) {
                Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 197));
                Class<?> eventInfoClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                reportMethod = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 182), String.class, eventInfoClass);
            }
            // Static invoke with a null receiver; the first argument is a decrypted string.
            reportMethod.invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 200), eventInfo);

            if (HttpDnsLogger.isDebugLog) {
                final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 236);
                HttpDnsLogger.info(tag, Base64DecryptUtils.decrypt(new byte[]{}, 174) + msg);
            }
        } catch (Exception e) {
            if (HttpDnsLogger.isDebugLog) {
                final String tag = HexDecryptUtils.decrypt(new byte[]{}, 61) + e;
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 93), tag);
            }
        }

    }
}
