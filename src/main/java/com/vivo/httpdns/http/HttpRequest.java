/*
 * Holds the state of one lookup request as it moves along the resolution chain. Subclasses supply
 * the URL, the parameters and the server list. This class tracks which modes the caller allows
 * (flags), which modes were already tried (usedModes), the mode of the current chain step
 * (requestType), the TTL and two retry counters. A mode is a bit (2, 4 or 8), so masks are
 * combined with OR and tested with AND. toQuery turns parameters into a query string for
 * subclasses that build GET URLs.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.service.NetworkType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次请求的状态：域名、允许的解析方式（2 本地 DNS，4 HttpDNS，8 保底 IP）、已用的方式、重试次数
 */
public abstract class HttpRequest {

    /**
     * Static, so ids are shared across all instances and each request gets a distinct, increasing
     * id starting at 1.
     */
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    /**
     * Cap used by canRetry: at most two general retries per request.
     */
    private static final int MAX_RETRY = 2;

    protected final String host;
    protected final Config config;
    protected final ParamsSource params;
    private final int requestId = REQUEST_IDS.incrementAndGet();
    private boolean fallback;
    /**
     * Caller-set mode mask; 0 means no restriction.
     */
    private int flags;
    /**
     * Bits of the modes already tried, accumulated by consumeMode.
     */
    private int usedModes;
    private int requestType;
    private int ttl;
    private boolean responseReceived;
    private int tcpRetryCount;
    private int retryCount;

    protected HttpRequest(String host, Config config, ParamsSource params) {
        this.host = host;
        this.config = config;
        this.params = params;
    }

    /**
     * 请求地址，无法得到时为 null
     */
    public abstract String getUrl();

    /**
     * 请求参数
     */
    public abstract Map<String, String> getParams();

    public String getHost() {
        return host;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Fixed to IPv4 here; getCacheKey depends on it, so an override also changes the cache key.
     */
    public NetworkType getNetworkType() {
        return NetworkType.IPV4;
    }

    public String getCacheKey() {
        return HashUtils.buildHostKey(host, getNetworkType());
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * 可接受的结果来源，未限定时为全部
     */
    public int getQueryMask() {
        // 0xe is 2|4|8, so an unrestricted request accepts all three sources: flags 0 gives 14,
        // while flags 4 gives 4.
        return flags == 0 ? 0xe : flags;
    }

    public boolean isModeRestricted() {
        return flags != 0;
    }

    public boolean allowsMode(int mode) {
        return (flags & mode) != 0;
    }

    /**
     * 记下用过的解析方式
     */
    public void consumeMode(int mode) {
        usedModes |= mode;
    }

    protected boolean usedMode(int mode) {
        return (usedModes & mode) != 0;
    }

    /**
     * 不在白名单（兜底）或只允许本地 DNS 时只走本地 DNS
     */
    public boolean isLocalOnly() {
        // Uses exact equality, so flags 6 (local plus HttpDNS) is not local-only even though it
        // contains bit 2.
        return fallback || flags == 2;
    }

    public boolean isHttpDnsOnly() {
        return flags == 4;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public String[] getFilter() {
        return null;
    }

    public boolean isExtraEnabled() {
        return false;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getType() {
        return requestType;
    }

    /**
     * 链上的解析方式与请求允许的方式有交集
     */
    public boolean isRequestAllowed() {
        // Example: flags 4 with requestType 2 gives 4&2 = 0, so a local DNS step is not allowed;
        // flags 0 allows every step.
        return !isModeRestricted() || (flags & requestType) != 0;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getTtl() {
        return ttl;
    }

    public void markResponseReceived() {
        responseReceived = true;
    }

    protected boolean isResponseReceived() {
        return responseReceived;
    }

    public int getTcpRetryCount() {
        return tcpRetryCount;
    }

    /**
     * 换下一个服务器重试，服务器用完时返回 false
     */
    public boolean nextTcpRetry() {
        // The counter is an index into the server list. With three servers it goes 0, 1, 2 and the
        // third call returns false. With the empty base list the bound is -1, so it never
        // advances.
        if (tcpRetryCount < getServers().length - 1) {
            tcpRetryCount++;
            return true;
        }
        return false;
    }

    protected String[] getServers() {
        return new String[0];
    }

    public boolean canRetry() {
        // Each granted retry increments the counter, so the third and later calls return false.
        if (retryCount < MAX_RETRY) {
            retryCount++;
            return true;
        }
        return false;
    }

    /**
     * Builds key=value pairs joined by '&', URL-encoding both sides as UTF-8, in the map's
     * iteration order; a null map gives an empty string.
     */
    protected static String toQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An entry with a null key or null value is dropped rather than written out as the
                // text null.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this only wraps a checked
            // exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
