/*
 * Builds a timing record for each interceptor in a resolution chain whose name is in
 * trackedEvents, and hands the collected records to a collector. onStart pushes every interceptor
 * onto pendingExchanges; for a tracked one it also creates a DnsRecord from the request and config
 * and pushes it onto openEntries and entries. onResult fills the innermost open record from the
 * result. onFinish pops that record and stores its elapsed and self times; once no interceptor is
 * pending and reportOnIdle is set, it reports. Start and finish events for tracked interceptors
 * are expected to nest like a stack.
 */
package com.vivo.httpdns.trace;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.intercept.CacheInterceptor;
import com.vivo.httpdns.chain.resolve.HttpRequestInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class CallTracer implements ChainListener<DnsResult2> {

    private static final String tag = null;
    private final BaseCollector collector;
    /**
     * Nesting level of tracked interceptors. A record takes the value before the increment as its
     * level, and setType gets the value after it: the first tracked start gives level 0 and type
     * 1.
     */
    private int depth = 0;
    /**
     * Every record created so far. Nothing in this class clears it, so each report passes the
     * whole accumulated list.
     */
    private final List<DnsRecord> entries = new ArrayList<>();
    private final Stack<DnsRecord> openEntries = new Stack<>();
    private final Stack<ConfigRequestHost<DnsResult2>> pendingExchanges = new Stack<>();
    /**
     * Set only in onStart for server-resolve requests: false for CacheInterceptor, true for any
     * other tracked interceptor.
     */
    private boolean reportOnIdle = true;
    private final List<String> trackedEvents;
    /**
     * The record finished most recently. Its elapsed time is subtracted from the next finished
     * record's elapsed time.
     */
    private DnsRecord previousEntry;

    public CallTracer(BaseCollector collector) {
        this.collector = collector;
        // names of the interceptors whose timing is recorded
        trackedEvents = new ArrayList<>();
        trackedEvents.add(HexDecryptUtils.decrypt(new byte[]{}, 0));
        trackedEvents.add(HexDecryptUtils.decrypt(new byte[]{}, 149));
        trackedEvents.add(HexDecryptUtils.decrypt(new byte[]{}, 178));
        trackedEvents.add(HexDecryptUtils.decrypt(new byte[]{}, 83));
    }

    @Override
    public void onFinish(ConfigRequestHost.Chain<DnsResult2> chain,
                         ConfigRequestHost<DnsResult2> interceptor) {
        boolean logEnabled = HttpDnsLogger.isPropertyFlagSet;
        if (logEnabled) {
            String log = Base64DecryptUtils.decrypt(new byte[]{}, 184)
                    + interceptor.getName();
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 148), log);
        }
        // Removed by equality rather than popped, so an interceptor is removed even if it finishes
        // out of start order.
        pendingExchanges.remove(interceptor);
        if (trackedEvents.contains(interceptor.getName())) {
            // A matching tracked onStart must have run first, because pop on an empty Stack throws
            // EmptyStackException.
            DnsRecord record = openEntries.pop();
            if (record != null) {
                long now = System.currentTimeMillis();
                record.setExpireTime(now - record.getCreateTime());

                long previousExpireTime = previousEntry != null ? previousEntry.getExpireTime() : 0L;
                // Example: an inner record finishes at 30 ms with no earlier record, so ttl is 30.
                // Its outer record then finishes at 100 ms, so ttl is 100 - 30 = 70, the time
                // spent outside the inner call.
                record.setTtl((now - record.getCreateTime()) - previousExpireTime);
                if (logEnabled) {
                    String log = HexDecryptUtils.decrypt(new byte[]{}, 85) + interceptor.getName()
                            + HexDecryptUtils.decrypt(new byte[]{}, 194)
                            + record.getTtl();
                    HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 30), log);
                }
            }
            // Assigned even when the popped record is null, which makes the next subtraction use
            // 0.
            previousEntry = record;
            depth--;
        }
        // Reporting waits until every started interceptor, tracked or not, has finished.
        if (pendingExchanges.isEmpty() && reportOnIdle) {
            report();
        }
    }

    @Override
    public void onStart(ConfigRequestHost.Chain<DnsResult2> chain,
                        ConfigRequestHost<DnsResult2> interceptor) {
        if (HttpDnsLogger.isPropertyFlagSet) {
            String log =
                    HexDecryptUtils.decrypt(new byte[]{}, 67)
                            + interceptor.getName();
            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 148), log);
        }
        pendingExchanges.add(interceptor);
        if (trackedEvents.contains(interceptor.getName())) {
            DnsRecord record =
                    new DnsRecord(depth++, interceptor.getName());
            // The context's request must be a DnsHttpRequest; any other type makes this cast throw
            // ClassCastException.
            DnsHttpRequest request = (DnsHttpRequest) chain.getContext().getRequest();
            Config config = chain.getContext().getConfig();
            // The IP field starts out holding the interceptor name, and onResult overwrites it
            // with the result's IP.
            record.setWeight(request.getWeight()).setIp(interceptor.getName())
                    .setScheme(config.isHttps()
                            ? Base64DecryptUtils.decrypt(new byte[]{}, 21)
                            : Base64DecryptUtils.decrypt(new byte[]{}, 52))
                    .setCname(request.getCname()).setRegion(
                    request.getRegion())
                    .setType(depth);
            if (request.isLocalResolve()) {
                record.setFromLocal(true);
            }
            if (request.isServerResolve()) {
                record.setFromServer(true);
                // Only server-resolve requests change reportOnIdle; for other requests it keeps
                // its last value.
                if (interceptor instanceof CacheInterceptor) {
                    reportOnIdle = false;
                } else {
                    reportOnIdle = true;
                }
            }
            openEntries.add(record);
            entries.add(record);
        }
    }

    @Override
    public void onResult(ConfigRequestHost.Chain<DnsResult2> c,
                         ConfigRequestHost<DnsResult2> interceptor, DnsResult2 result) {
        // A result that arrives with no open tracked record is logged as a warning and dropped.
        if (openEntries.isEmpty()) {
            HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                    HexDecryptUtils.decrypt(new byte[]{}, 173));
            return;
        }
        // peek, not pop: the result goes to the innermost open tracked record, which belongs to an
        // enclosing interceptor when the reporting one is untracked.
        DnsRecord record = openEntries.peek();
        if (result != null && record != null) {
            record.setUrl(result.getUrl());
            record.setIp(result.getIp());
            // Only results from HttpRequestInterceptor mark the record stale and copy the cached
            // flag.
            if (interceptor instanceof HttpRequestInterceptor) {
                record.setStale(true);
                record.setCached(result.getCached());
            }
            String ips = "";
            com.vivo.httpdns.cache.DnsRecord resultRecord = result.getResult();
            if (resultRecord != null) {
                ips = Arrays.toString(resultRecord.getIps());
                record.setSessionId(ips).setHost(result.getHost());
            }
            // A null interceptor gets a fixed fallback name, used only in the log line.
            String interceptorName = interceptor != null ? interceptor.getName()
                    : Base64DecryptUtils.decrypt(new byte[]{}, 74);
            if (HttpDnsLogger.isPropertyFlagSet) {
                String log = Base64DecryptUtils.decrypt(new byte[]{}, 181)
                        + interceptorName + HexDecryptUtils.decrypt(new byte[]{}, 254) + result.getHost()
                        + HexDecryptUtils.decrypt(new byte[]{}, 200)
                        + result.getIp() + HexDecryptUtils.decrypt(new byte[]{}, 86)
                        + result.getCached() + Base64DecryptUtils.decrypt(new byte[]{}, 144)
                        + result.getUrl()
                        + HexDecryptUtils.decrypt(new byte[]{}, 128) + ips;
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 111), log);
            }

        }
    }

    /**
     * Does nothing when no collector was given; otherwise it wraps the live entries list in one
     * event.
     */
    private void report() {
        if (collector != null) {
            List<DnsRecord> records = this.entries;
            com.vivo.httpdns.collector.DnsResult2 event =
                    com.vivo.httpdns.collector.DnsResult2.create(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                            records);
            collector.dealEvent(event);
        }
    }

}
