/*
 * Builds one static map from a component type to its instances by index, filled once at class load
 * with a single entry, and hands that same map out through the provider interface.
 */
package com.welnofen;

import app.core.sdk.common.registry.ComponentMapProvider;
import ads.sdk.listener.OfferAdListener;
import sdk.lifecycle.LifecycleServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ComponentRegistry implements ComponentMapProvider {

    // Maps each component type to its implementations, keyed by index.
    private static final HashMap<Class, SparseArray<Object>> componentsByType;

    static {
        componentsByType = new HashMap<>();
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new LifecycleServiceImpl());
        componentsByType.put(OfferAdListener.class, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so any caller that modifies it changes what every
        // later call sees.
        return componentsByType;
    }

}
