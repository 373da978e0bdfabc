/*
 * Static holder for the application Context; getContext returns null until setContext has run.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/**
 * 客户端所在应用的 Context
 */
public class InternalClientHelper {
    private static Context sContext;

    public static void setContext(Context context) {
        // Only the application context is kept, so no Activity is retained. A null argument throws
        // here.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
