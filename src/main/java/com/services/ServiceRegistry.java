package com.services;

import ad.splash.ConfigServiceImpl;
import app.core.sdk.common.registry.ComponentMapProvider;
import ads.sdk.listener.AdConfigCallback;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Service Registry
 */
public final class ServiceRegistry implements ComponentMapProvider {
    /* Build service map */
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        /* Service Configuration */
        final SparseArray<Object> ArrayService0 = new SparseArray<>();
        ArrayService0.put(0, new ConfigServiceImpl());

        serviceMap.put(AdConfigCallback.class, ArrayService0);
    }

    /**
     * Returns a pre-configured mapping of the service.
     *
     * @return A {@link HashMap} mapping of each service and its corresponding {@link SparseArray} of implementations.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return serviceMap;
    }
}
