/*
 * Resolves host names over HTTP DNS: it sets up its dependencies once on a worker thread, then
 * serves blocking and callback-based lookups. init stores the options and moves state to
 * INITIALIZING, then runs InitTask on the executor. InitTask builds the config, params store, HTTP
 * engine, collector, network listener and IP cache, and sets state to READY last. Every lookup
 * checks the state, refreshes an expired config and rejects invalid, IPv4 or degraded hosts. It
 * then builds a request, marks hosts not on the whitelist as fallback and masks the type bits
 * before executing or enqueueing. submitTask and onTaskFinished cap how many submitted tasks run
 * at once.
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
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpEngine;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.DnsParams;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.CallTracer;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.config.NetworkStateUtils;
import com.vivo.httpdns.config.PackageInfoUtils;
import com.vivo.httpdns.config.ProcessNameResolver;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * HttpDNS 解析管理：初始化、任务调度以及同步/异步解析。
 */
public class HttpDnsManager implements Dispatcher {
    // 状态
    public interface State {
        // 未初始化
        int UNINITIALIZED = 0;
        // 初始化中
        int INITIALIZING = 1;
        // 初始化完毕
        int READY = 2;
    }

    private static final String LOG_TAG = null;

    /**
     * 状态，取值见 {@link State}
     */
    private volatile int state = State.UNINITIALIZED;

    /**
     * Holds the options given to init, or a default built with sensitive flag 0 when init gets
     * null; setOptions can replace it later.
     */
    private ConfigOptions options;

    /**
     * 应用标识
     */
    private String appKey;

    /**
     * Context
     */
    private Context context;

    /**
     * 解析结果缓存
     */
    private DnsCacheManager ipCache;

    /**
     * Set by InitTask from the loaded config and params store and null until then; every request
     * path checks for READY before using it.
     */
    private HttpEngine httpEngine;
    /**
     * 任务线程池
     */
    private final ExecutorService executor;

    /**
     * Built with this manager in the constructor; InitTask calls init on it first and start near
     * the end.
     */
    private final ConfigManager configManager;

    /**
     * May be null; InitTask and setCollector only call init on it when it is non-null, and each
     * call wraps the current value in a new CallTracer.
     */
    private BaseCollector collector;

    /**
     * 降级过滤器
     */
    private DegradationFilter degradationFilter;

    /**
     * 请求参数来源
     */
    private ParamsSource store;

    /**
     * 测试接口，仅调试模式下设置
     */
    private ApiInterface apiInterface;

    /**
     * Created in init on the stored context just before InitTask is queued; getMonitor returns
     * null before that.
     */
    private ProcessNameResolver monitor;

    /**
     * Upper bound on runningTasks; submitTask puts tasks past this count into waitingTasks instead
     * of running them.
     */
    private int maxConcurrent = 16;
    /**
     * FIFO of tasks submitted while the cap was reached; onTaskFinished drains it in insertion
     * order.
     */
    private final Deque<DnsTask> waitingTasks = new ArrayDeque<DnsTask>();
    /**
     * Tasks handed to the executor and not yet reported finished; both deques are only touched
     * inside the synchronized submitTask and onTaskFinished.
     */
    private final Deque<DnsTask> runningTasks = new ArrayDeque<DnsTask>();

    /**
     * The executor and config manager are created here and never replaced; every other dependency
     * waits for init and InitTask.
     */
    public HttpDnsManager() {
        executor = ExecutorFactory.createExecutor();
        configManager = new ConfigManager(this);
    }

    /**
     * 同步解析 host，结果为空时返回空数组
     */
    public String[] getHostIps(String host) {
        // Type 14 is 0xe, so all three bits kept by the 0xe mask pass through, including the
        // fallback bit 0x2, so hosts not on the whitelist are still requested; it is not equal to
        // 4, so the HTTP-only branch is skipped.
        DnsResult2 result = requestHostSync(host, 14, false, null);
        if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
            return result.getResult().getIps();
        }
        // Not ready, blocked, failed and empty lookups all end here, so callers get an empty array
        // and never null.
        return new String[]{};
    }

    /**
     * 同步解析 host，返回 {@link DnsResult}
     */
    public DnsResult lookupHost(String host) {
        DnsResult dnsResult;
        DnsResult2 result = requestHostSync(host, 14, false, null);
        // A null result becomes DnsResult.empty(host); an empty answer keeps the response's code
        // and message with no IPs; a non-empty answer gets code 0.
        if (result != null) {
            if (result.getResult() == null || result.getResult().isEmpty()) {
                dnsResult = new DnsResult(host, new String[]{});
                dnsResult.setCode(result.getCode()).setMsg(result.getMsg());

            } else {
                dnsResult = new DnsResult(result.getResult());
                dnsResult.setCode(0)
                        .setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 149));
            }
        } else {
            dnsResult = DnsResult.empty(host);
        }
        return dnsResult;
    }

    @Override
    public ConfigManager getConfig() {
        return configManager;
    }

    @Override
    public ProcessNameResolver getMonitor() {
        return monitor;
    }

    /**
     * 初始化任务
     */
    public class InitTask extends DnsTask {
        /**
         * In init the manager passed here is the same instance that encloses the task; all writes
         * go through the static setters on it.
         */
        public final HttpDnsManager manager;
        // 调用方传入的 context
        public final Context appContext;

        /**
         * 初始化依赖配置，初始化状态监听任务
         *
         * @param manager     管理器
         * @param appContext 调用方传入的 context
         */
        public InitTask(HttpDnsManager manager, String name, Object[] data, Context appContext) {
            super(name, data);
            this.manager = manager;
            this.appContext = appContext;
        }

        /**
         * Order matters: the store reads the config loaded in step 1, and the engine and collector
         * need the store. READY is set only after every dependency exists, so a request that sees
         * READY never finds a null engine or cache. If any step throws, state stays at
         * INITIALIZING, and later init calls return true without running the task again.
         */
        @Override
        public void runTask() {
            // 1.config
            getConfigManager(manager).init(getContext(manager), getAppKey(manager));
            // 2.store
            setStore(manager, new DnsParams(getContext(manager), getAppKey(manager), getConfigManager(manager).getConfig()));
            // 3.http engine
            setHttpEngine(manager, new HttpEngine(getConfigManager(manager).getConfig(), getStore(manager)));
            // 4.collector
            if (getCollector(manager) != null) {
                getCollector(manager).init(getContext(manager), getConfigManager(manager).getConfig(), getStore(manager));
            }
            // 5.start the network change monitor
            new NetworkMonitor(getContext(manager)).listenNetworkChanges(new NetworkListener(manager));
            // 6.cache the dns result
            setIpCache(manager, new DnsCacheManager(getContext(manager), getAppKey(manager), manager));
            // 7.start the config syncer
            getConfigManager(manager).start();
            // 8.init ready
            setState(manager, State.READY);
            // appContext is the caller's original context, not the application context stored on
            // the manager.
            String logMsgInfo = HexDecryptUtils.decrypt(new byte[]{}, 95) + PackageInfoUtils.getOrDefaultPackage(appContext, getAppKey(manager));
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 150), logMsgInfo);
        }
    }

    /**
     * Removes the finished task, then moves waiting tasks to running in FIFO order until the cap
     * is reached again. Example with cap 16: 16 running and 3 waiting; one finishes, leaving 15;
     * one waiting task starts, making 16; the method returns with 2 still waiting.
     */
    @Override
    public synchronized void onTaskFinished(DnsTask task) {
        runningTasks.remove(task);
        // Still at the cap, so no waiting task may start yet.
        if (runningTasks.size() >= maxConcurrent) return;
        if (waitingTasks.isEmpty()) return;

        for (Iterator<DnsTask> i = waitingTasks.iterator(); i.hasNext(); ) {
            DnsTask asyncCall = i.next();
            // Removed from waitingTasks before it is added to runningTasks, so a task is never in
            // both deques.
            i.remove();
            runningTasks.add(asyncCall);
            executor.execute(asyncCall);
            if (runningTasks.size() >= maxConcurrent) return;
        }
    }

    /**
     * 初始化
     *
     * @param context {@link Context}
     * @return true 初始化成功，false 失败
     */
    public boolean init(Context context, final ConfigOptions paramOptions) {
        // Options and collector are stored before any check, so a call that later returns early,
        // whether for a null context or an earlier init, still replaces them. With null options,
        // appKey keeps whatever value it had.
        if (paramOptions == null) {
            this.options = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.collector = this.options.getCollector();
        } else {
            this.options = paramOptions;
            this.appKey = paramOptions.getAppKey();
            this.collector = paramOptions.getCollector();
        }

        // A null context returns false with state unchanged, so init can be called again.
        if (context == null) {
            HttpDnsLogger.error(
                    HexDecryptUtils.decrypt(new byte[]{}, 62),
                    Base64DecryptUtils.decrypt(new byte[]{}, 80));
            return false;
        }

        // The application context is stored when there is one; the caller's original context still
        // goes to InitTask as appContext.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // Any state other than UNINITIALIZED counts as success, so a second call during or after
        // initialization returns true without queueing another InitTask.
        if (state != State.UNINITIALIZED) {
            // 已经初始化或正在初始化中就直接返回
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 227),
                        Base64DecryptUtils.decrypt(new byte[]{}, 129));
            }
            return true;
        }

        // Set before the task is queued, so lookups made while InitTask runs see a state other
        // than READY and are refused.
        state = State.INITIALIZING;

        // 初始化日志开关
        HttpDnsLogger.init(this.context, false);

        // 开启初始化线程
        monitor = new ProcessNameResolver(this.context);
        // InitTask goes straight to the executor, not through submitTask, so it is not counted
        // against maxConcurrent. The true returned below means the task was queued, not that
        // initialization has finished.
        executor.execute(new InitTask(this, HexDecryptUtils.decrypt(new byte[]{}, 43), new Object[]{}, context));

        return true;
    }

    /**
     * 设置降级过滤器
     */
    public void setDegradationFilter(DegradationFilter filter) {
        // Consulted by isHostBlocked on every lookup; null turns degradation filtering off.
        this.degradationFilter = filter;
    }

    public void setOptions(ConfigOptions options) {
        // Besides replacing the options, it passes the new refresh-network setting and the current
        // context to NetworkStateUtils right away.
        this.options = options;

        NetworkStateUtils.refreshNetworkName(context, options.isRefreshNetwork());
    }

    @Override
    public void onEvent(BaseRequest request) {

    }

    /**
     * Below the cap the task starts at once and is counted; otherwise it waits. A waiting task
     * only starts when onTaskFinished is called for a running one, so every running task must
     * report back.
     */
    @Override
    public synchronized void submitTask(DnsTask task) {
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            executor.execute(task);
        } else {
            waitingTasks.add(task);
        }
    }

    /**
     * 设置 ip 地址缓存器
     */
    public static DnsCacheManager setIpCache(HttpDnsManager manager, DnsCacheManager ipCache) {
        // These static setters and getters give InitTask access to the manager's fields; each
        // setter returns the value it stored.
        manager.ipCache = ipCache;
        return ipCache;
    }

    public static HttpEngine setHttpEngine(HttpDnsManager manager, HttpEngine engine) {
        manager.httpEngine = engine;
        return engine;
    }

    /**
     * 设置 state
     */
    public static int setState(HttpDnsManager manager, int state) {
        // state is volatile, so READY written on the executor thread is visible to the request
        // checks made on callers' threads.
        manager.state = state;
        return state;
    }

    /**
     * 设置 store
     */
    public static ParamsSource setStore(HttpDnsManager manager, ParamsSource store) {
        manager.store = store;
        return store;
    }

    /**
     * 获取 context
     */
    public static Context getContext(HttpDnsManager manager) {
        return manager.context;
    }

    /**
     * 获取 app key
     */
    public static String getAppKey(HttpDnsManager manager) {
        return manager.appKey;
    }

    /**
     * 获取 config
     */
    public static ConfigManager getConfigManager(HttpDnsManager manager) {
        return manager.configManager;
    }

    /**
     * 获取 store
     */
    public static ParamsSource getStore(HttpDnsManager manager) {
        return manager.store;
    }

    /**
     * 获取 collector
     */
    public static BaseCollector getCollector(HttpDnsManager manager) {
        return manager.collector;
    }

    /**
     * 获取 options
     */
    public static ConfigOptions getOptions(HttpDnsManager manager) {
        return manager.options;
    }

    /**
     * 获取 ip 地址缓存器
     */
    @Override
    public DnsCacheManager getIpCache() {
        // Null until step 6 of InitTask.
        return ipCache;
    }

    @Override
    public HttpEngine getHttpEngine() {
        return httpEngine;
    }

    /**
     * 获取 collector
     */
    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * 设置采集器
     */
    public void setCollector(BaseCollector collector) {
        // The field is stored even when the early returns below are taken. Called before init, the
        // collector is instead initialized by InitTask step 4, which reads this field. Called
        // after init but before InitTask step 2, store is still null here.
        this.collector = collector;
        if (context == null) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(
                        HexDecryptUtils.decrypt(new byte[]{}, 238),
                        Base64DecryptUtils.decrypt(new byte[]{}, 16));
            }
            return;
        }
        // Passing null clears the collector and skips init.
        if (collector == null) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(
                        Base64DecryptUtils.decrypt(new byte[]{}, 31),
                        Base64DecryptUtils.decrypt(new byte[]{}, 107));
            }
            return;
        }
        collector.init(context, configManager.getConfig(), store);
    }

    /**
     * 设置测试接口
     */
    public void setApiInterface(ApiInterface apiInterface) {
        //test 接口只允许调试模式下使用
        if (HttpDnsLogger.isDebugLog) {
            // Outside debug logging the argument is ignored, so the request paths never call the
            // test hook.
            this.apiInterface = apiInterface;
        }
    }

    /**
     * @param host
     * 单次解析,指定解析类型
     *
     */
    public String[] getHostIpsByType(String host, int type) {
        // type is passed through unchanged. Example: 4 lacks bit 0x2, so a host not on the
        // whitelist returns an empty array before the HTTP-only check; only whitelisted hosts
        // reach that check.
        DnsResult2 result = requestHostSync(host, type, false, null);
        if (result != null && result.getResult() != null && !result.getResult().isEmpty()) {
            return result.getResult().getIps();
        }
        return new String[]{};
    }

    /**
     * 单次解析(携带ip参数),兼容返回 {@link DnsResult}
     *
     */
    public DnsResult lookupHostWithIps(String host, String[] ips) {
        DnsResult dnsResult;
        // Same as lookupHost, except the request carries the given IPs.
        DnsResult2 result = requestHostSync(host, 14, true, ips);
        if (result != null) {
            if (result.getResult() == null || result.getResult().isEmpty()) {
                dnsResult = new DnsResult(host, new String[]{});
                dnsResult.setCode(result.getCode()).setMsg(result.getMsg());
            } else {
                dnsResult = new DnsResult(result.getResult());
                dnsResult.setCode(0)
                        .setMsg(HexDecryptUtils.decrypt(new byte[]{}, 233));
            }
        } else {
            dnsResult = DnsResult.empty(host);
        }
        return dnsResult;
    }

    /**
     * 过滤后同步发起解析请求
     *
     */
    private DnsResult2 requestHostSync(String host, int type, boolean isWithIp, String[] ips) {
        // Before READY the engine and config may not exist, so the lookup is refused with null.
        if (state != State.READY) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 239) + host +
                        Base64DecryptUtils.decrypt(new byte[]{}, 28);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 133), logMsgError);
            }
            return null;
        }

        Config config = configManager.getConfig();

        // 测试步骤1：记录请求过来
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }

        // Runs before any filtering, so even a host rejected below can trigger a config refresh.
        if (configManager.isExpired()) {
            configManager.refresh();
        }

        // 过滤非法域名、IP 及需降级的域名
        if (isHostBlocked(host, null)) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 142) + host +
                        Base64DecryptUtils.decrypt(new byte[]{}, 191);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 0), logMsgError);
            }
            return null;
        }

        // The cast assumes newRequest returns a DnsHttpRequest.
        DnsHttpRequest request = (DnsHttpRequest) httpEngine.newRequest(host);

        if (isWithIp) {
            request.setWithIps(true);
            request.setIps(ips);
        }

        boolean isInWhiteList = isInWhiteList(host, config);

        if (!isInWhiteList) {
            boolean needFallback = HttpDnsLogger.isDebugLog;
            if (needFallback) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 194) + host +
                        Base64DecryptUtils.decrypt(new byte[]{}, 0);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 231), logMsgError);
            }
            // 域名不在白名单中，标记为兜底请求
            request.setFallback(true);
            // 未带兜底标记位(0x2)时不发起请求
            if ((type & 2) == 0) {
                if (needFallback) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 87),
                            Base64DecryptUtils.decrypt(new byte[]{}, 4));
                }
                return null;
            }
        }

        // This is an exact comparison, so combined values such as 6 or 14 skip the branch. Because
        // 4 & 2 is 0, only whitelisted hosts get here with type 4.
        if (type == 4) {
            if (config.isAllowHttpOnly()) {
                request.setAllowHttp(true);
                // Provider 1 additionally gets one fixed extra parameter on HTTP-only requests.
                if (config.getProvider() == 1) {
                    request.addParam(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 146));
                }
            } else {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 92));
                }
                return null;
            }
        }

        // 只保留 0xe 对应的标记位
        request.setFlags(type & 0xe);

        // The flags set above keep only bits 0x2, 0x4 and 0x8: type 15 becomes 14, type 1 becomes
        // 0.
        DnsResult2 result = null;
        try {
            // Blocks the calling thread until the engine returns. This manager is passed as the
            // dispatcher, and each call gets its own CallTracer around the current collector.
            result = (DnsResult2) httpEngine.newCall(this, request, new CallTracer(collector)).execute();
            if (HttpDnsLogger.isDebugLog) {
                if (result == null || result.getResult() == null) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 109) + host + Base64DecryptUtils.decrypt(new byte[]{}, 17));
                } else if (result.getResult().isEmpty()) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 79) + host + HexDecryptUtils.decrypt(new byte[]{}, 189));
                } else {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 46) + host + Base64DecryptUtils.decrypt(new byte[]{}, 247));
                }
            }
        } catch (IOException e) {
            // An IOException leaves result null; other exceptions are not caught and reach the
            // caller.
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 67) + host + Base64DecryptUtils.decrypt(new byte[]{}, 194) + e.toString();
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 41), logMsgError);
            }
        }

        return result;
    }

    /**
     * 异步解析 host
     * @param listener 请求监听
     */
    public void getHostIpsAsync(final String host, final Callback listener) {
        // Failure codes: 6 when the engine gives no result, 5 when the answer has no IPs.
        // requestHostAsync already returns when listener is null, so this callback never calls a
        // null listener.
        requestHostAsync(host, 14, false, null, listener, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 httpDnsResult) {
                if (httpDnsResult == null) {
                    listener.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 194) + host);
                } else {
                    if (httpDnsResult.getResult() == null || httpDnsResult.getResult().isEmpty()) {
                        listener.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 65) + host);
                    } else {
                        final String[] ips = httpDnsResult.getResult().getIps();
                        listener.succeed(ips);
                    }
                }
            }
        });
    }

    /**
     * @param host
     * 异步单次解析,指定解析类型
     *
     */
    public void getHostIpsAsyncWithType(final String host, final int type, final Callback listener) {
        // Same mapping as getHostIpsAsync, but with the caller's type, so the fallback-bit and
        // type-4 rules in requestHostAsync can fail the call with code 7.
        requestHostAsync(host, type, false, null, listener, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 httpDnsResult) {
                if (httpDnsResult == null) {
                    listener.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 85) + host);
                } else {
                    if (httpDnsResult.getResult() == null || httpDnsResult.getResult().isEmpty()) {
                        listener.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 45) + host);
                    } else {
                        final String[] ips = httpDnsResult.getResult().getIps();
                        listener.succeed(ips);
                    }
                }
            }
        });
    }

    /**
     * @param listener dns解析回调
     */
    public void lookupHostAsync(final String host, final DnsCallback<DnsResult> listener) {
        // Unlike getHostIpsAsync, an empty answer passes on the response's own code and message
        // instead of code 5.
        requestHostAsync(host, 14, false, null, listener, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 httpDnsResult) {
                if (httpDnsResult == null) {
                    listener.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 44) + host);
                } else {
                    if (httpDnsResult.getResult() == null || httpDnsResult.getResult().isEmpty()) {
                        listener.failed(httpDnsResult.getCode(), httpDnsResult.getMsg());
                    } else {
                        DnsResult dnsResult = new DnsResult(httpDnsResult.getResult());
                        dnsResult.setCode(0)
                                .setMsg(HexDecryptUtils.decrypt(new byte[]{}, 46));
                        listener.succeed(dnsResult);
                    }
                }
            }
        });
    }

    /**
     * @param host
     * 异步请求接口(携带ip参数)
     *
     * @param listener dns解析回调
     */
    public void lookupHostAsyncWithIps(final String host, String[] ips, final DnsCallback<DnsResult> listener) {
        // Same mapping as lookupHostAsync, with the given IPs attached to the request.
        requestHostAsync(host, 14, true, ips, listener, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 httpDnsResult) {
                if (httpDnsResult == null) {
                    listener.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 171) + host);
                } else {
                    if (httpDnsResult.getResult() == null || httpDnsResult.getResult().isEmpty()) {
                        listener.failed(httpDnsResult.getCode(), httpDnsResult.getMsg());
                    } else {
                        DnsResult dnsResult = new DnsResult(httpDnsResult.getResult());
                        dnsResult.setCode(0)
                                .setMsg(HexDecryptUtils.decrypt(new byte[]{}, 158));
                        listener.succeed(dnsResult);
                    }
                }
            }
        });
    }

    /**
     * 过滤后异步发起解析请求
     */
    private void requestHostAsync(final String host, int type, boolean isWithIp, final String[] ips, final Callback callback, final ResultCallback<DnsResult2> cb) {
        // With no callback there is nowhere to report a result, so nothing is requested and
        // nothing is reported.
        if (callback == null) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 184) + host + HexDecryptUtils.decrypt(new byte[]{}, 77);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 130), logMsgError);
            }
            return;
        }

        if (state != State.READY) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 32) + host + Base64DecryptUtils.decrypt(new byte[]{}, 207);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 134), logMsgError);
            }
            // Before READY the caller gets code 0.
            callback.failed(0, Base64DecryptUtils.decrypt(new byte[]{}, 36) + host);
            return;
        }

        Config config = configManager.getConfig();

        // 测试步骤1：记录请求过来
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        if (configManager.isExpired()) {
            configManager.refresh();
        } else if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 32));
        }

        // 过滤非法域名、IP 及需降级的域名
        if (isHostBlocked(host, callback)) {
            // isHostBlocked has already sent callback.failed with code 3 or 4, so this path
            // returns without a second callback.
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 224) + host + HexDecryptUtils.decrypt(new byte[]{}, 130);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 62), logMsgError);
            }
            return;
        }

        DnsHttpRequest request = (DnsHttpRequest) this.httpEngine.newRequest(host);

        if (isWithIp) {
            request.setWithIps(true);
            request.setIps(ips);
        }

        boolean isInWhiteList = isInWhiteList(host, config);

        if (!isInWhiteList) {
            boolean needFallback = HttpDnsLogger.isDebugLog;
            if (needFallback) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 223) + host +
                        HexDecryptUtils.decrypt(new byte[]{}, 99);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 145), logMsgError);
            }
            // 域名不在白名单中，标记为兜底请求
            request.setFallback(true);
            // 未带兜底标记位(0x2)时不发起请求
            if ((type & 2) == 0) {
                if (needFallback) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 240),
                            Base64DecryptUtils.decrypt(new byte[]{}, 93));
                }
                // Code 7 covers two cases: a missing fallback bit for a host not on the whitelist,
                // and type 4 when HTTP-only is not allowed.
                callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 35));
                return;
            }
        }

        if (type == 4) {
            if (config.isAllowHttpOnly()) {
                request.setAllowHttp(true);
                if (config.getProvider() == 1) {
                    request.addParam(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 100));
                }
            } else {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 1));
                }
                callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 115));
                return;
            }
        }

        // 只保留 0xe 对应的标记位
        request.setFlags(type & 0xe);

        // A null or empty result still arrives as succeed and goes to cb, which turns it into a
        // failure code. failed always reports code 6 to the caller; errNum and errMsg appear only
        // in the debug log.
        httpEngine.newCall(this, request, new CallTracer(collector)).enqueue(new Callback2<DnsResult2>() {

            @Override
            public void succeed(DnsResult2 dnsResult) {
                if (HttpDnsLogger.isDebugLog) {
                    if (dnsResult == null) {
                        HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 149) + host + HexDecryptUtils.decrypt(new byte[]{}, 118));
                    } else if (dnsResult.getResult() == null || dnsResult.getResult().isEmpty()) {
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                                Base64DecryptUtils.decrypt(new byte[]{}, 212) + host + Base64DecryptUtils.decrypt(new byte[]{}, 236));
                    } else {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 200) + host + HexDecryptUtils.decrypt(new byte[]{}, 201));
                    }
                }
                // All four public async methods pass a non-null cb; the check only matters for
                // other callers.
                if (cb != null) {
                    cb.onResult(dnsResult);
                }
            }

            @Override
            public void failed(int errNum, String errMsg) {
                if (HttpDnsLogger.isDebugLog) {
                    String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 144) + host + HexDecryptUtils.decrypt(new byte[]{}, 136) + errNum + HexDecryptUtils.decrypt(new byte[]{}, 32) + errMsg;
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 235), logMsgError);
                }
                callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 14) + host);
            }

        });
    }

    /**
     * 对 host 同步发起一次解析，结果只用于日志
     */
    @Override
    public void refreshHost(String host) {
        // Uses the same ready and host filters as the sync lookup, plus an explicit empty-host
        // check. It sets no flags and needs no fallback bit: a host not on the whitelist is still
        // requested, marked as fallback. The result is only logged.
        if (state != State.READY) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 146) + host + HexDecryptUtils.decrypt(new byte[]{}, 175);
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 245), logMsgError);
            }
            return;
        }

        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 112),
                        HexDecryptUtils.decrypt(new byte[]{}, 164));
            }
            return;
        }

        if (isHostBlocked(host, null)) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 118) + host;
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 182), logMsgError);
            }
            return;
        }

        // No cast is needed here, since only setFallback is used on the request.
        HttpRequest request = httpEngine.newRequest(host);

        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 203) + host + HexDecryptUtils.decrypt(new byte[]{}, 147);
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 61), logMsgError);
            }
            request.setFallback(true);
        }

        try {
            // Runs synchronously on the caller's thread; a non-empty result returns early, an
            // empty or null one is only logged.
            DnsResult2 result = (DnsResult2) httpEngine.newCall(this, request, new CallTracer(collector)).execute();
            if (result != null && result.getResult() != null) {
                if (!result.getResult().isEmpty()) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 207) + host);
                    }
                    return;
                }
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 137) + host);
                }
                return;
            }
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 96) + host);
            }
        } catch (IOException e) {
            // Unlike the other paths, this IOException is logged whether or not debug logging is
            // on.
            String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 84) + host + HexDecryptUtils.decrypt(new byte[]{}, 234) + e.toString();
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), logMsgError);
        }
    }

    /**
     * 判断 host 是否命中白名单（精确匹配或正则匹配）
     */
    private boolean isInWhiteList(String host, Config config) {
        // An empty list returns false, so every host is treated as a fallback request.
        List<String> list = config.getWhiteList();
        if (list.isEmpty()) {
            return false;
        }
        // Empty entries are skipped. Each entry is tried first as a trimmed exact match, then as a
        // regex that must match the whole host, untrimmed. Example: entry a.b matches host axb,
        // because the dot matches any character. String.matches throws PatternSyntaxException for
        // an invalid pattern.
        for (String reg : list) {
            if (TextUtils.isEmpty(reg)) {
                continue;
            }
            // An entry that starts with one fixed marker string gets a second fixed string
            // prepended before both comparisons; only the loop's local copy changes.
            if (reg.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                reg = HexDecryptUtils.decrypt(new byte[]{}, 15) + reg;
            }
            if (reg.trim().equals(host)) {
                return true;
            }
            if (host.matches(reg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回 true 表示该 host 不进行解析，cb 不为空时会收到失败回调
     */
    private boolean isHostBlocked(String host, Callback cb) {
        // The checks run in order and the first match wins, so cb receives at most one failure:
        // code 3 for an invalid hostname, then code 3 for an IPv4 literal, then code 4 for a
        // degraded host.
        if (!HashUtils.isValidHostname(host)) {
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 57) + host;
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 209), logMsgError);
            }
            if (cb != null) {
                cb.failed(3, Base64DecryptUtils.decrypt(new byte[]{}, 147));
            }
            return true;
        }

        // 传入的是 ipv4 地址时不解析
        if (HashUtils.isIpv4(host)) {
            // IPv4 literals need no lookup, so they are rejected with the same code as invalid
            // names.
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = HexDecryptUtils.decrypt(new byte[]{}, 243) + host;
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 54), logMsgError);
            }
            if (cb != null) {
                cb.failed(3, HexDecryptUtils.decrypt(new byte[]{}, 18));
            }
            return true;
        }

        // 降级配置过滤
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            // A non-null filter decides host by host; a true answer blocks the lookup with code 4.
            if (HttpDnsLogger.isDebugLog) {
                String logMsgError = Base64DecryptUtils.decrypt(new byte[]{}, 220) + host;
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 87), logMsgError);
            }
            if (cb != null) {
                cb.failed(4, Base64DecryptUtils.decrypt(new byte[]{}, 72));
            }
            return true;
        }

        // Reaching here means the host is a valid, non-IPv4 name that is not degraded, so the
        // caller goes on to build the request.
        return false;
    }
}
