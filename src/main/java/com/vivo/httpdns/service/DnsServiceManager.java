/*
 * Keeps one HttpDnsManager per app key and routes each DNS call to the manager for that key. init
 * must run first: it stores the context and picks the key from the options, falling back to the
 * package name. A manager is stored only if its own init succeeds, and a repeated key is logged
 * and rejected. Every other method goes through getService, which returns the stored manager. When
 * the key is unknown or init never ran, it returns a shared default manager instead.
 */
package com.vivo.httpdns.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 appKey 维护解析域名的服务
 *
 */
public class DnsServiceManager implements DnsService {
    private static final String TAG = null;

    /**
     * Set by each init call, even a rejected one. getService uses it as the sign that init ran and
     * to get the package-name key.
     */
    private Context context;

    /**
     * Fallback for unknown keys and calls made before init; this class never calls init on it.
     */
    private final HttpDnsManager defaultService = new HttpDnsManager();

    /**
     * ConcurrentHashMap lets lookups from any thread run while init adds entries.
     */
    private final Map<String, HttpDnsManager> services = new ConcurrentHashMap<>();


    @Override
    public boolean init(Context context, ConfigOptions options) {
        this.context = context;
        String appKey;
        // Example: options with app key "abc" register under "abc", while null options or an empty
        // key register under the package name, such as "com.example.app".
        if (options != null && !TextUtils.isEmpty(options.getAppKey())) {
            appKey = options.getAppKey();
        } else {
            appKey = context.getPackageName();
        }
        // A second init for a stored key keeps the existing manager, logs the key and returns
        // false.
        if (services.containsKey(appKey)) {
            String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 69) + appKey;
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 106), errorMsg);
        } else {
            HttpDnsManager service = new HttpDnsManager();
            boolean result = service.init(context, options);
            // A failed init leaves the map untouched, so a later init with the same key can try
            // again.
            if (result) {
                services.put(appKey, service);
            }
            return result;
        }
        return false;
    }

    @Override
    public DnsResult resolve(String appKey, String hostname) {
        return getService(appKey).lookupHost(hostname);
    }

    private HttpDnsManager getService(String appKey) {
        HttpDnsManager service;
        // With no prior init there is no context, so every call is served by the default manager.
        if (context == null) {
            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            return defaultService;
        } else if (TextUtils.isEmpty(appKey)) {
            service = services.get(context.getPackageName());
        } else if (services.containsKey(appKey)) {
            service = services.get(appKey);
        } else {
            service = null;
        }

        // Any miss is logged with the key and served by the default manager, so none of the
        // methods below receive null. This includes an empty key when the package-name entry was
        // never stored.
        if (service == null) {
            service = defaultService;
            String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 130) + appKey;
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 215), errorMsg);
        }
        return service;
    }

    @Override
    public void setCollector(String appKey, BaseCollector collector) {
        getService(appKey).setCollector(collector);
    }

    @Override
    public String[] getCachedIps(String appKey, String hostname) {
        return getService(appKey).getHostIps(hostname);
    }

    @Override
    public void resolveAsync(String appKey, String hostname, Callback callback) {
        getService(appKey).getHostIpsAsync(hostname, callback);
    }

    @Override
    public String[] resolveByType(String appKey, String hostname, int type) {
        return getService(appKey).getHostIpsByType(hostname, type);
    }

    @Override
    public void resolveByTypeAsync(String appKey, String hostname, int type, Callback callback) {
        getService(appKey).getHostIpsAsyncWithType(hostname, type, callback);
    }

    @Override
    public void resolveWithCallback(String appKey, String hostname, DnsCallback<DnsResult> callback) {
        getService(appKey).lookupHostAsync(hostname, callback);
    }

    @Override
    public DnsResult resolveWithIps(String appKey, String hostname, String[] ips) {
        return getService(appKey).lookupHostWithIps(hostname, ips);
    }

    @Override
    public void resolveWithIpsAsync(String appKey, String hostname, String[] ips, DnsCallback<DnsResult> callback) {
        getService(appKey).lookupHostAsyncWithIps(hostname, ips, callback);
    }

    @Override
    public void setDegradationFilter(String appKey, DegradationFilter filter) {
        getService(appKey).setDegradationFilter(filter);
    }

    /**
     * Options change only on the resolved manager; an unknown key changes the shared default
     * manager instead.
     */
    @Override
    public void setConfig(String appKey, ConfigOptions options) {
        getService(appKey).setOptions(options);
    }

    @Override
    public void setApiInterface(String appKey, ApiInterface apiInterface) {
        getService(appKey).setApiInterface(apiInterface);
    }
}
