/*
 * Keeps DNS records in an in-memory map keyed by cache key, backed by a DnsCacheDatabase whose
 * name is built from the sanitized process name and the resolver's process suffix. The constructor
 * creates a single-thread daemon executor and queues a load on it. The load purges rows with
 * deleteExpired, copies the remaining rows into the map, then drops every record that
 * HashUtils.filterIps rejects from both the map and the database. putRecord updates the map at
 * once and queues the database save on the same executor, so saves run after the initial load.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.service.Dispatcher;
import com.vivo.httpdns.service.DnsTask;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.config.PackageInfoUtils;
import com.vivo.httpdns.config.ProcessNameResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheManager {

    private static final String TAG = null;
    /**
     * Stays empty until the queued load has run, so getRecord can return null for stored keys
     * right after construction.
     */
    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<>();
    private final boolean enabled = true;
    private final DnsCacheDatabase storage;
    private ThreadPoolExecutor executor;

    /**
     * scheduleUpdate creates the executor that putRecord submits to, so it must run inside the
     * constructor before any record is put.
     */
    public DnsCacheManager(Context context, String processName, Dispatcher dispatcher) {
        ProcessNameResolver resolver = dispatcher.getMonitor();
        processName = PackageInfoUtils.sanitizeName(context, processName);
        storage = new DnsCacheDatabase(context, resolver.getProcessSuffix(), processName);
        scheduleUpdate(dispatcher.getConfig().getConfig());
    }

    /**
     * Runs the load on the caller's thread, not on the executor, so it can overlap with saves
     * still queued there.
     */
    public static void updateConfig(DnsCacheManager manager,
            Config config) {
        manager.loadConfig(config);
    }

    private void loadConfig(Config config) {
        // Rows deleted here are gone before queryAll below, so they never reach the map; the
        // return value is only logged.
        int n = storage.deleteExpired(config);
        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 71),
                    Base64DecryptUtils.decrypt(new byte[]{}, 79) + n);
        }
        List<DnsRecord> lstAll = storage.queryAll();
        for (DnsRecord record : lstAll) {
            // A record without a cache key is left out of the map but still goes through the
            // filter below and can be deleted from storage.
            if (record.getCacheKey() != null) {
                cache.put(record.getCacheKey(), record);
            }
        }
        List<DnsRecord> lst = new ArrayList<>();
        for (DnsRecord record : lstAll) {
            // A false result from filterIps against the configured error IPs or patterns marks the
            // record for removal from both the map and the database.
            if (!HashUtils.filterIps(record, config.getErrorIpsOrRegexs())) {
                lst.add(record);
            }
        }
        if (lst.size() > 0) {
            for (DnsRecord record : lst) {
                if (record.getCacheKey() != null) {
                    this.cache.remove(record.getCacheKey());
                }
            }
            storage.deleteAll(lst);
        }

        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                    Base64DecryptUtils.decrypt(new byte[]{}, 150) + cache.size());
        }
    }

    public static DnsCacheDatabase getStorage(DnsCacheManager manager) {
        return manager.storage;
    }

    private void scheduleUpdate(final Config config) {
        //定义线程池
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 35));
                // A daemon thread does not keep the process alive while the executor sits idle.
                thread.setDaemon(true);
                return thread;
            }
        };

        // One core thread, one maximum thread and an unbounded queue: tasks are never rejected for
        // capacity and run one at a time in submission order. With allowCoreThreadTimeOut the
        // thread exits after 60 idle seconds, and a new one is made for the next task.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new DnsTask(Base64DecryptUtils.decrypt(new byte[]{}, 210)) {

            @Override
            public void runTask() {
                loadConfig(config);
            }
        });
    }

    /**
     * Returns null for a null or empty key and for any key that is neither loaded nor put yet.
     */
    public DnsRecord getRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.cache.get(key);
    }

    public void putRecord(String key, final DnsRecord record) {
        DnsRecord previous;
        if (key == null) {
            return;
        }
        if (record == null) {
            return;
        }
        // The new record is in the map before its expire time is adjusted, so readers can briefly
        // see the unadjusted value.
        previous = this.cache.put(key, record);
        if (previous != null) {
            // A replaced key keeps its earlier expire time. Writing the same key again therefore
            // never extends its lifetime.
            record.setExpireTime(previous.getExpireTime());
        }

        // The save is asynchronous, so the map can be ahead of the database until this task runs;
        // a null key or record returns earlier and saves nothing.
        this.executor.execute(new DnsTask(Base64DecryptUtils.decrypt(new byte[]{}, 221)) {
            @Override
            public void runTask() {
                storage.save(record);
            }
        });
    }
}
