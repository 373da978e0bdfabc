/*
 * Supplies ServiceLocator with one implementation per listener interface, each stored at index 0
 * of its own SparseArray. The map and every implementation are created once, when the class is
 * initialized. getServices() returns that same shared map on each call, so a change made by one
 * caller is seen by all.
 */
package app.ad.sdk.core.module;

import ads.sdk.listener.ActivityResultListener;
import ads.sdk.listener.AdRequestListener;
import ads.sdk.listener.AdRewardSink;
import ads.sdk.listener.AdTimerListener;
import ads.sdk.listener.BannerAdListener;
import app.callback.AdRewardSinkImpl;
import app.config2.PayServiceImpl;
import app.core.sdk.common.registry.ComponentMapProvider;
import app.dialog.impl.DialogServiceImpl;
import app.service.impl.AppServiceImpl;
import sdk.startup.StartupServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * The @ServiceImpl classes that no module's map listed: start-up modules, account callbacks, pay, ad rewards,
 * the approve timer.
 */
public final class StartupModuleRegistry implements ComponentMapProvider {
    private static final HashMap<Class, SparseArray<Object>> mapModule = new HashMap<>();

    static {
        SparseArray<Object> startup = new SparseArray<>();
        startup.put(0, new StartupServiceImpl());
        mapModule.put(BannerAdListener.class, startup);
        SparseArray<Object> dialog = new SparseArray<>();
        dialog.put(0, new DialogServiceImpl());
        mapModule.put(AdRequestListener.class, dialog);
        SparseArray<Object> pay = new SparseArray<>();
        pay.put(0, new PayServiceImpl());
        mapModule.put(ActivityResultListener.class, pay);
        SparseArray<Object> reward = new SparseArray<>();
        reward.put(0, new AdRewardSinkImpl());
        mapModule.put(AdRewardSink.class, reward);
        SparseArray<Object> timer = new SparseArray<>();
        timer.put(0, new AppServiceImpl());
        // Five interfaces are registered here; an interface not listed gets no implementation from
        // this provider.
        mapModule.put(AdTimerListener.class, timer);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return mapModule;
    }
}
