/*
 * Resolves a host by first looking in DnsCacheManager under the request's cache key. A present,
 * valid, unexpired record whose state bits overlap the request's query mask is returned directly
 * as a cache hit with code 10. Otherwise the reason for the miss is logged and the lookup is
 * handed to the next interceptor, or a -13 result is returned when none exists. A usable record
 * coming back from downstream is stored under the same cache key, so a later identical request can
 * be served from the cache.
 */
package com.vivo.httpdns.chain.resolve;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

/**
 * 域名解析拦截器
 */
public class DnsResolveInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String logTag = null;

    /**
     * 构造方法
     */
    public DnsResolveInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 138));
    }

    /**
     * 先拿到内存缓存，判断内存缓存是否有效，如果无效，调dns解析
     */
    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {
        HttpRequest request = chain.getContext().getRequest();
        DnsCacheManager cache = chain.getContext().getEnv();
        DnsRecord record = cache.getRecord(request.getCacheKey());
        Config config = chain.getContext().getConfig();
        DnsResult2 result = null;
        String rst;
        String msg;
        // Checks run in order: missing or invalid gives -12, expired under the current config
        // gives -11, and a query-mask mismatch gives -14.
        if (null != record && !record.isInvalid()) {
            if (!record.isExpired(config)) {
                // A cached record serves the query only if at least one bit is shared. For
                // example, state 0b01 with mask 0b10 gives 0, a miss, while mask 0b11 gives 1, a
                // hit.
                int maskResult = record.getState() & request.getQueryMask();
                if (0 != maskResult) {
                    msg = HexDecryptUtils.decrypt(new byte[]{}, 57) + request.getHost() + Base64DecryptUtils.decrypt(
                            new byte[]{}, 233) + Arrays.toString(
                            record.getIps());
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 73), msg);
                    }
                    // The record's state is passed on as flags, so the caller sees which bits the
                    // cached answer holds.
                    return new DnsResult2.Builder(chain, this).code(10).fromCache(true).record(record).flags(record.getState()).message(msg).build();
                } else {
                    rst = Base64DecryptUtils.decrypt(new byte[]{}, 148);
                    result = new DnsResult2.Builder(chain, this).record(record).code(-14).fromCache(false).message(rst).build();
                }
            } else {
                rst = HexDecryptUtils.decrypt(new byte[]{}, 14);
                result = new DnsResult2.Builder(chain, this).record(record).code(-11).fromCache(false).message(rst).build();
            }
        } else {
            rst = HexDecryptUtils.decrypt(new byte[]{}, 102);
            result = new DnsResult2.Builder(chain, this).record(record).code(-12).message(rst).build();
        }

        // Logs the miss reason kept in rst, whichever of the three miss branches set it.
        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 169), rst);
        }

        // With no further interceptor there is nothing to fall back on, so the chain ends here
        // with code -13.
        if (null == chain.getNext()) {
            String fallbackHostname = HexDecryptUtils.decrypt(new byte[]{}, 242);

            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                        fallbackHostname);
            }
            return new DnsResult2.Builder(chain, this).code(-13).message(fallbackHostname).build();
        }

        if (HttpDnsLogger.isDebugLog) {
            String fallbackHostname = HexDecryptUtils.decrypt(new byte[]{}, 32) + chain.getNext().getName() + Base64DecryptUtils.decrypt(
                    new byte[]{}, 89);
            HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 168),
                    fallbackHostname
            );
        }

        // An IOException from downstream is not caught and propagates to this method's caller.
        result = chain.proceed();

        DnsRecord emptyDnsRecord = result.getResult();
        // 域名ip更新
        if (null != emptyDnsRecord && !emptyDnsRecord.isInvalid() && !emptyDnsRecord.isFailed()) {
            if (HttpDnsLogger.isDebugLog) {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 13) + Arrays.toString(
                        emptyDnsRecord.getIps());
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 143),
                        msg
                );
            }
            cache.putRecord(request.getCacheKey(), emptyDnsRecord);
        }
        return result;
    }
}
