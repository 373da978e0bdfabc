/*
 * Registers one LifecycleDelegate at key 0 under RewardAdListener, built once at class load.
 * getServices returns the same mutable static map each time, so changes made by a caller persist.
 */
package com.zaldara;

import analytics.core.LifecycleDelegate;
import ads.sdk.listener.RewardAdListener;
import app.core.sdk.common.registry.ComponentMapProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class ModuleRegistry implements ComponentMapProvider {

    private static final HashMap<Class, SparseArray<Object>> mapModule = new HashMap<>();

    static {
        SparseArray<Object> serviceArray = new SparseArray<>();
        serviceArray.put(0, new LifecycleDelegate());
        mapModule.put(RewardAdListener.class, serviceArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return mapModule;
    }


}
