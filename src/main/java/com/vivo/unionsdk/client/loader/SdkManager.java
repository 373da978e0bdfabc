/*
 * Holds one process-wide SDK state: the app context, the config map, the init queue and the
 * clients that SdkClientLoader loads. initialize sets up config, crash and activity tracking,
 * builds a proxy ISdkClient that queues each call it receives, may install a default hostname
 * verifier, and then requests the client. ClientLoadCallback stores the loaded clients through the
 * static setters. initSdkClient later hands the loaded client and the config map to the init
 * queue. The static accessors take the manager so the loader callbacks can reach its private
 * fields.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.init.ReflectCallTask;
import com.vivo.unionsdk.init.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.lifecycle.tracker.ActivityTracker;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkManager {
    private Context appContext;
    private SdkInitCallback initCallback;
    private ISdkClient proxyClient;
    private ISdkClient registeredClient;
    private ISdkClient sdkClient;
    private ActivityTracker statsHelper = new ActivityTracker();
    private final Map<String, String> configMap = new HashMap<>();
    private final SdkInitQueue initHelper = new SdkInitQueue();
    /**
     * Stays 1 until initialize copies the app type from the config; the proxy passes it to
     * SdkInitializer for one method name.
     */
    private int mAppType = 1;
    /**
     * The installed default verifier falls back to this check for any host that is not in the
     * forbidden list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * The proxy guards base names against repeat calls and fetches device ids for every name in
     * the filter set.
     */
    private static final Set<String> filterMethodNames = new HashSet<>();
    private static final Set<String> baseMethodNames = new HashSet<>();

    /**
     * The holder class creates the single instance on first use, and the JVM's class
     * initialization makes this thread-safe.
     */
    public static class InstanceHolder {
        private static final SdkManager instance = new SdkManager();

        public static SdkManager get() {
            return instance;
        }
    }

    static {
        baseMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        baseMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        baseMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 170));
        // Copying the base names first makes the filter set a superset, so a call with a base name
        // also triggers the device id fetch.
        filterMethodNames.addAll(baseMethodNames);
        filterMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        filterMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        filterMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 49));
    }

    private SdkManager() {
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getRegisteredClient(SdkManager manager) {
        return manager.registeredClient;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getInitQueue(SdkManager manager) {
        return manager.initHelper;
    }

    public static Map getConfigMap(SdkManager manager) {
        return manager.configMap;
    }

    public static int getAppType(SdkManager manager) {
        return manager.mAppType;
    }

    /**
     * Returns the value it set so callers can use it inline.
     */
    public static ISdkClient setRegisteredClient(SdkManager manager, ISdkClient iSdkClient) {
        manager.registeredClient = iSdkClient;
        return iSdkClient;
    }

    public static Set getBaseMethodNames() {
        return baseMethodNames;
    }

    public static Set getFilterMethodNames() {
        return filterMethodNames;
    }

    public static ISdkClient setSdkClient(SdkManager manager, ISdkClient iSdkClient) {
        manager.sdkClient = iSdkClient;
        return iSdkClient;
    }

    public static SdkManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Created on the first call and reused after that; initialize calls it so the proxy exists
     * before the client is requested.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }
        return this.proxyClient;
    }

    private ISdkClient createProxyClient() {
        // Each call on the proxy is logged and added to the init queue; repeated calls caught by the interceptor are dropped.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A call proceeds unless its name is a base name and the interceptor returns true.
                // Short-circuit evaluation means the interceptor is consulted only for base names.
                if (!SdkManager.getBaseMethodNames().contains(method.getName()) || !DoubleCallInterceptor.intercept(method.toGenericString())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 211));
                    sb.append(method.toGenericString());
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
                    sb.append(Helpers.isDynamicEnv());
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 162), sb.toString());
                    String name = method.getName();
                    // One specific method name also turns the SDK initializer on with the current
                    // app type before the call is queued.
                    if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 22), name)) {
                        SdkInitializer.getInstance().setEnabledAndMode(true, mAppType);
                    }
                    if (SdkManager.getFilterMethodNames().contains(method.getName())) {
                        MiitIds.getDeviceAvalidIds(appContext);
                    }
                    // The call is recorded with its method and arguments rather than run now;
                    // replaying it is left to the init queue.
                    ReflectCallTask callTask = new ReflectCallTask(method, args);
                    SdkManager.getInitQueue(SdkManager.this).enqueue(callTask);
                    // Having no registered client only produces a warning, and the call stays
                    // queued.
                    if (SdkManager.getRegisteredClient(SdkManager.this) == null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 143));
                        sb2.append(method.toGenericString());
                        LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 9), sb2.toString());
                    }
                    return null;
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append(HexDecryptUtils.decrypt(new byte[]{}, 173));
                sb3.append(method.toGenericString());
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 17), sb3.toString());
                return null;
            }
        };
        Class<?> cls = SdkManager.class;
        // The proxy implements only ISdkClient and is defined in SdkManager's own class loader.
        return (ISdkClient) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public ClassLoader getClientClassLoader() {
        // Falls back to SdkManager's loader until ClientLoadCallback registers a client.
        if (this.registeredClient == null) {
            return SdkManager.class.getClassLoader();
        }
        return this.registeredClient.getClass().getClassLoader();
    }

    public void initialize(final Context context, final String appid, final VivoConfigInfo configInfo) {
        StabilityReporter.StartupRecord record;
        SdkBootstrap.verifyClientInterfaces();
        ConfigManager.getInstance().init(context);
        record = new StabilityReporter.StartupRecord();
        final long start = System.currentTimeMillis();
        // Keeps the application context so that the long-lived singleton does not hold the context
        // that was passed in.
        this.appContext = context.getApplicationContext();
        CrashReporter.getInstance().init(context);
        // Null once collectActivityInfo has run, in which case activity tracking is not restarted.
        if (this.statsHelper != null) {
            this.statsHelper.register(context);
        }
        // Config values are merged into the shared map, and the app type is copied, before the
        // proxy and the loader read them.
        configInfo.appendToMap(this.configMap);
        this.mAppType = configInfo.getAppType();
        SdkInitializer.getInstance().setEnabledAndMode(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Building the proxy here lets calls made before the client loads be queued.
        getProxyClient();
        installHostnameVerifier(context);
        SdkClientLoader loader = new SdkClientLoader();
        ClientLoadCallback clientCallback = new ClientLoadCallback(this, loader, record, start, context, appid, configInfo);
        // The callback given here later registers the client. totalTime below covers only the time
        // until requestClient returns.
        loader.requestClient(context, clientCallback, configInfo.getAppType());
        record.totalTime = System.currentTimeMillis() - start;
    }

    public void setInitCallback(SdkInitCallback initCb) {
        this.initCallback = initCb;
    }

    // Installs a default hostname verifier that rejects the configured hosts when this package is listed in the config.
    private void installHostnameVerifier(Context context) {
        try {
            // Runs only when a config value differs from a fixed string. Any exception from the
            // config lookups is caught below and logged, so initialize carries on.
            if (!TextUtils.equals(ConfigManager.getInstance().getConfig(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 122)), Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
                String locales = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 95), "");
                // The package check is a substring match on the configured list.
                if (locales.contains(context.getPackageName())) {
                    final String forbidHosts = ConfigManager.getInstance().getConfig(HexDecryptUtils.decrypt(new byte[]{}, 126), "");
                    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Hosts are also matched by substring, so a list holding "data.com"
                            // rejects the host "a.com".
                            if (!TextUtils.isEmpty(forbidHosts) && forbidHosts.contains(hostname)) {
                                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 149));
                                return false;
                            }
                            try {
                                // Any other host defers to the CertHostnameVerifier field, and an
                                // exception thrown there counts as a rejection.
                                return hostnameVerifier.verify(hostname, session);
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 187), e);
        }
    }

    public void putConfig(String key, String value) {
        this.configMap.put(key, value);
    }

    /**
     * Uses the sdkClient set by ClientLoadCallback, which is still null before the client loads.
     * The inner callback only logs; the config's own init callback is passed separately.
     */
    public void initSdkClient(Context context, String appid, VivoConfigInfo configInfo) {
        configInfo.appendToMap(this.configMap);
        this.initHelper.init(this.sdkClient, context, appid, this.configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 170));
            }
        }, configInfo.getInitCallback());
    }

    public void reportEvent(Context context, String eventType, String eventCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 204));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), eventType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 12), eventCode);
        // One param value is chosen by whether eventType equals a fixed string, and PayReporter
        // then adds its default params and sends.
        boolean equals = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12), eventType);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 15), equals ? Base64DecryptUtils.decrypt(new byte[]{}, 241) : Base64DecryptUtils.decrypt(new byte[]{}, 158));
        PayReporter.addDefaultParamsAndSend(params, context);
    }

    /**
     * Works only once: it stops tracking, returns the collected activities and drops the tracker.
     * Later calls return an empty array, and initialize no longer registers a tracker.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (this.statsHelper == null) {
            return new SparseArray<>();
        }
        this.statsHelper.unregister(context);
        SparseArray<ActivityInfo> statsInfo = this.statsHelper.getActivities();
        this.statsHelper = null;
        return statsInfo;
    }
}
