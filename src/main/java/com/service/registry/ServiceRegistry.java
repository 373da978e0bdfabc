/*
 * Builds a map from a listener class to a SparseArray of implementations once, at class load.
 * getServices returns that live map itself, so any change one caller makes is seen by the others.
 */
package com.service.registry;

import app.core.sdk.common.registry.ComponentMapProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentMapProvider {


    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> applicationList = new SparseArray<>();

        // Index 0 holds the only entry, filed under FullScreenAdListener.
        applicationList.put(0, new app.lifecycle2.AppLifecycleServiceImpl());

        providers.put(ads.sdk.listener.FullScreenAdListener.class, applicationList);

    }


    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return providers;
    }
}
