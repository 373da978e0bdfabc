// Stand-in for the vendor ad service's SDK manager (the ad service is not rebuilt): it keeps the app's
// context once initialised and, as the SDK's own start does, runs the init points of the SDK's storage,
// download, HTTP-DNS, lifecycle and device-identity parts.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.cache.AdCacheDatabase;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.device.DeviceIdManager;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.provider.DataProvider;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private volatile Context context;
    private volatile String appId;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String appId) {
        if (context == application.getApplicationContext()) {
            return;
        }
        this.context = application.getApplicationContext();
        this.appId = appId;
        FileCache.getInstance().init(context);
        AdCacheDatabase.getInstance().init(context);
        CacheManager.getInstance().init(context, 0, 0);
        ActivityTracker.getInstance().registerLifecycle(application);
        DownloadManager.getInstance().init(context);
        HttpDnsSDKService.init(context, null);
        VivoAntiFraud.init(context, new VivoAntiFraud.VivoOption(appId, appId));
        DataProvider.initialize(context);
        DeviceIdManager.getInstance().setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
