/*
 * Resolves a host through the interceptor chain, using the local DNS cache as a gate. It looks up
 * the cached record by the request's cache key and sorts it as missing, expired or fresh, then
 * calls the next interceptor at most twice. A non-empty answer is split with HashUtils against the
 * request filter, and only the filtered IPs are returned. Unless that answer itself came from the
 * cache, a record is written back under the same key. Failures come back as DnsResult2 objects
 * with negative codes, and only an IOException from the chain is thrown.
 */
package com.vivo.httpdns.intercept;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.config.HashUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * 缓存拦截器：先检查缓存中的dns记录是否存在或过期，需要时向后续拦截器请求结果，
 * 并根据请求的filter过滤出本次返回的ip，未命中缓存的结果会写回缓存。
 */
public class CacheInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String tag = null;

    /**
     * Caps calls to chain.proceed() at two per intercept; only a null or empty answer leads to the
     * second call.
     */
    private final int retryLimit = 2;

    public CacheInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 97));
    }

    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {

        HttpRequest req = chain.getContext().getRequest();
        DnsCacheManager dnsCacheManager = chain.getContext().getEnv();
        // The same cache key is used again for putRecord, so the lookup and the write-back touch
        // one entry.
        DnsRecord dnsRecord = dnsCacheManager.getRecord(req.getCacheKey());
        Config config = chain.getContext().getConfig();
        DnsResult2 localCheckRes;

        // 1.判断缓存是否有记录、或者过期
        if (dnsRecord == null || dnsRecord.isEmpty()) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 225);
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 160), msg);
            }
            // A missing or empty record does not end the call; the -42 result is only kept as the
            // candidate result in case the chain is never called.
            localCheckRes = new DnsResult2.Builder(chain, this).code(-42).message(msg).build();
        } else if (dnsRecord.isExpired(config)) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 1);
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 199), msg);
            }
            // As with -42, the expired case only sets a candidate result, and the chain is still
            // consulted below.
            localCheckRes = new DnsResult2.Builder(chain, this).code(-41).message(msg).build();
        } else {
            int ttl = dnsRecord.getTtl();
            // A fresh record does not end the call either: its TTL is copied into the request, and
            // the next interceptor is still asked for the answer.
            req.setTtl(ttl);

            if (HttpDnsLogger.isDebugLog) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 90) + ttl + Base64DecryptUtils.decrypt(new byte[]{}, 155) + req.getTtl();
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 122), msg);
            }

            if (req.isRequestAllowed()) {
                localCheckRes = null;
            } else {
                String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 5);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 213), errMsg);
                }
                // A fresh record on a request that is not allowed returns -5 at once, without
                // calling the next interceptor.
                return new DnsResult2.Builder(chain, this).code(-5).message(errMsg).build();
            }
        }

        // With no next interceptor nothing can be fetched, so -43 is returned whatever the cache
        // state was.
        if (chain.getNext() == null) {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 186);
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 25), errMsg);
            }
            return new DnsResult2.Builder(chain, this).code(-43).message(errMsg).build();
        }
        if (HttpDnsLogger.isDebugLog) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 24) + chain.getNext().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 254);
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 43), msg);
        }

        int times = 0;
        // 2:向后续拦截器请求，结果为空时最多重试retryLimit次
        while (req.isRequestAllowed() && times < retryLimit) {
            times++;
            localCheckRes = chain.proceed();
            DnsRecord resDnsRecord = localCheckRes.getResult();

            if (resDnsRecord != null && !resDnsRecord.isEmpty()) {
                String[] result = resDnsRecord.getIps();
                String[] filterWay = req.getFilter();
                String[] newResult = HashUtils.excludeItems(result, filterWay);

                // The returned record takes the TTL of the record found at entry, even if that
                // record was expired or empty. For example, a cached TTL of 60 gives 60, and no
                // cached record gives 0.
                resDnsRecord.setTtl(dnsRecord != null ? dnsRecord.getTtl() : 0);

                if (newResult != null && newResult.length > 0) {
                    // The record to cache is built from excludeItems2 over the full and filtered
                    // lists, keeping the answer's host, TTL, timestamp and state; the caller gets
                    // only newResult.
                    String[] invalids = HashUtils.excludeItems2(result, newResult);
                    // 缓存存一份带全部ip的副本，下面只改本次返回的record
                    DnsRecord cacheRecord = DnsRecord.create(resDnsRecord.getHost(), invalids, resDnsRecord.getTtl(), resDnsRecord.getTimestamp());
                    cacheRecord.setState(resDnsRecord.getState());

                    // 不是来自缓存的记录写回缓存
                    if (!resDnsRecord.isFromCache()) {
                        if (HttpDnsLogger.isDebugLog) {
                            String msg = HexDecryptUtils.decrypt(new byte[]{}, 148) + Arrays.toString(cacheRecord.getIps());
                            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 71), msg);
                        }
                        dnsCacheManager.putRecord(req.getCacheKey(), cacheRecord);
                    }

                    // 本次返回的record只保留filter出来的ip
                    resDnsRecord.setIps(newResult);
                    return localCheckRes;
                }

                if (!resDnsRecord.isFromCache()) {
                    if (HttpDnsLogger.isDebugLog) {
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 142) + Arrays.toString(resDnsRecord.getIps());
                        HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 193), msg);
                    }
                    // When the filter removes every IP, the unfiltered answer is still cached
                    // before -6 is returned.
                    dnsCacheManager.putRecord(req.getCacheKey(), resDnsRecord);
                }

                String msg = HexDecryptUtils.decrypt(new byte[]{}, 148);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 187), msg);
                }
                return new DnsResult2.Builder(chain, this).code(-6).message(msg).build();
            }
        }

        // 3:没有拿到可用的记录时返回错误结果
        if (localCheckRes == null || localCheckRes.getResult() == null || localCheckRes.getResult().isEmpty()) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 133);
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 251), msg);
            }
            // Reached when the chain was never called or each answer had no usable record; -7 then
            // replaces the earlier candidate result.
            localCheckRes = new DnsResult2.Builder(chain, this).code(-7).message(msg).build();
        }
        return localCheckRes;
    }
}
