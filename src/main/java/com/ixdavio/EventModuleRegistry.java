/*
 * Registers one AnalyticsServiceImpl at key 0 under NativeAdListener, built once when the class
 * loads. getServices hands back that same mutable static map, so a caller's changes persist for
 * later calls.
 */
package com.ixdavio;

import ads.sdk.listener.NativeAdListener;
import app.core.sdk.common.registry.ComponentMapProvider;
import sdk.analytics.AnalyticsServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class EventModuleRegistry implements ComponentMapProvider {

    private static final HashMap<Class, SparseArray<Object>> mapModule = new HashMap<>();

    static {
        SparseArray<Object> serviceArray = new SparseArray<>();
        serviceArray.put(0, new AnalyticsServiceImpl());
        mapModule.put(NativeAdListener.class, serviceArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return mapModule;
    }
}
