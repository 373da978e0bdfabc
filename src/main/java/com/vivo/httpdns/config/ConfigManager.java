/*
 * Owns the live Config. init loads it from preferences, start fetches once synchronously if it is
 * stale, and refresh fetches on the dispatcher in the background and then pre-resolves the listed
 * hosts. Both paths go through the synchronized fetch, which runs a two-interceptor chain and
 * saves the Config only if the chain marked it fetched. init must run before start or refresh,
 * because fetch uses the config field without a null check.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.ChainRunner;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.chain.config.ConfigFetcher;
import com.vivo.httpdns.chain.config.ConfigInterceptor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.DnsParams;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.service.Dispatcher;
import com.vivo.httpdns.service.DnsTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 配置的读取、拉取与过期刷新。配置服务器的地址由系统属性 {@value #CONFIG_URL_PROPERTY} 给出。
 */
public class ConfigManager {

    public static final String CONFIG_URL_PROPERTY = "httpdns.config.url";

    private static final String TAG = "ConfigManager";

    private final Dispatcher dispatcher;
    /**
     * Lets only one refresh task be queued or running at a time.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private volatile Config config;
    private ParamsSource params;

    public ConfigManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 读出保存的配置
     */
    public void init(Context context, String appKey) {
        // The preferences file name is derived from the app key, so each app key keeps its own
        // stored config.
        String name = PackageInfoUtils.sanitizeName(context, appKey);
        Config config = new Config(context, "httpdns_config_" + name);
        config.readAll(true);
        this.config = config;
        // The request parameters are built over this same Config instance, so they see the values
        // each fetch sets on it.
        this.params = new DnsParams(context, appKey, config);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 配置过期（或从未拉取）时先同步拉取一次
     */
    public void start() {
        if (isExpired()) {
            fetch();
        }
    }

    /**
     * 距上次更新超过下发的更新间隔即为过期
     */
    public boolean isExpired() {
        Config config = this.config;
        // A null config or an update time of 0 or less counts as never fetched, so start always
        // fetches then.
        if (config == null || config.getUpdateTime() <= 0) {
            return true;
        }
        // E.g. updated at t ms with expireTime 600 expires once now passes t + 600000; with
        // expireTime 0 any later time is already expired.
        return System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    /**
     * 异步刷新配置，刷新中不重复提交；成功后按配置预解析域名
     */
    public void refresh() {
        // compareAndSet lets one caller through until the task's finally block clears the flag;
        // calls in between return at once without queuing anything.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        dispatcher.submitTask(new DnsTask("httpdns-config-refresh") {
            @Override
            public void runTask() {
                try {
                    // The pre-resolve step runs only after a successful fetch with the switch on,
                    // and it reads the domain list from the just-updated config.
                    if (fetch() && config.isPreParseSwitch()) {
                        for (String host : config.getPreParseDomains()) {
                            dispatcher.refreshHost(host);
                        }
                    }
                } finally {
                    // Cleared in finally, so an exception in fetch or pre-resolution can't leave
                    // refresh blocked for good.
                    refreshing.set(false);
                    // The dispatcher is told the task finished whether or not the fetch succeeded.
                    dispatcher.onTaskFinished(this);
                }
            }
        });
    }

    /**
     * 拉取配置，成功时保存
     */
    private synchronized boolean fetch() {
        // synchronized makes start and the refresh task fetch one at a time against the same
        // Config.
        Config config = this.config;
        // Clearing the flag first means only a success reported during this request lets the
        // result be saved.
        config.resetFetch();
        // The server address is read from the system property on every fetch; if the property is
        // unset, the request gets a null URL.
        HttpRequestImpl request = new HttpRequestImpl(System.getProperty(CONFIG_URL_PROPERTY), config, params);
        try {
            new ConfigRequest(dispatcher, request, config).execute();
        } catch (IOException e) {
            // An IOException is only logged; the flag check below decides the outcome.
            HttpDnsLogger.error(TAG, "config fetch failed", e);
        }
        // On failure the stored preferences are left untouched and false is returned.
        if (config.shouldShiftServer()) {
            return false;
        }
        // Persists the values the chain has set on this Config.
        config.apply();
        return true;
    }

    private static class ConfigRequest extends BaseRequest<Config> {

        ConfigRequest(Dispatcher dispatcher, HttpRequest request, Config config) {
            super(dispatcher, request, config, null, null, null);
        }

        @Override
        public Config resolve() throws IOException {
            // The order matters: ConfigInterceptor runs first and reaches ConfigFetcher only if it
            // calls proceed; this request is the chain's shared context.
            List<ConfigRequestHost<Config>> interceptors = new ArrayList<>();
            interceptors.add(new ConfigInterceptor());
            interceptors.add(new ConfigFetcher());
            return new ChainRunner<>(interceptors, 0, this).proceed();
        }
    }
}
