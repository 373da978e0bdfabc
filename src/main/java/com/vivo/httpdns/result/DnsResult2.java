/*
 * Holds the result of one chain step and is filled through the nested Builder. The Builder copies
 * the host and URL, and the region for a DnsHttpRequest, into the result. Callers then set codes,
 * a record (directly or through a DnsParser) and a source bit. build() runs complete(), which
 * stamps the record with the cache flag and the source. buildPending() skips that step so the
 * caller can set more fields and call complete() itself.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.DnsParser;
import com.vivo.httpdns.request.RequestContext;

/**
 * 责任链上一个拦截器给出的解析结果：结果码、说明、解析记录以及来源信息
 */
public class DnsResult2 {

    private String host;
    private String url;
    /**
     * Filled with the request's region by the Builder; stays null for other request types.
     */
    private String ip;
    private int code;
    private int httpCode;
    private String msg;
    private DnsRecord record;
    private boolean fromCache;
    private boolean success;
    /**
     * Source bit (2, 4 or 8); 0 leaves the record's state untouched in complete().
     */
    private int flags;

    /**
     * Private, so a result can only be created through Builder.
     */
    private DnsResult2() {
    }

    public DnsRecord getResult() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public String getIp() {
        return ip;
    }

    public boolean getCached() {
        return fromCache;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public DnsResult2 setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public DnsResult2 setSource(int source) {
        this.flags = source;
        return this;
    }

    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResult2 setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * 结果定稿：记录上标出是否来自缓存以及来源（2 本地 DNS，4 HttpDNS，8 保底 IP）
     */
    public DnsResult2 complete() {
        // With no record there is nothing to stamp; the fields stay on the result only.
        if (record != null) {
            record.setFromCache(fromCache);
            // A zero source means none was set, so updateState is not called.
            if (flags != 0) {
                record.updateState(flags);
            }
        }
        return this;
    }

    public static class Builder {
        private final DnsResult2 result;
        private final HttpRequest request;
        private final RequestContext<DnsResult2> context;

        public Builder(ConfigRequestHost.Chain<DnsResult2> chain, ConfigRequestHost<DnsResult2> interceptor) {
            this.result = new DnsResult2();
            this.context = chain.getContext();
            this.request = context.getRequest();
            result.host = request.getHost();
            // getUrl is called once per builder; an implementation that rebuilds its query on each
            // call does that work here.
            result.url = request.getUrl();
            if (request instanceof DnsHttpRequest) {
                result.ip = ((DnsHttpRequest) request).getRegion();
            }
        }

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder httpCode(int httpCode) {
            result.httpCode = httpCode;
            return this;
        }

        public Builder message(String msg) {
            result.msg = msg;
            return this;
        }

        public Builder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public Builder fromCache(boolean fromCache) {
            result.fromCache = fromCache;
            return this;
        }

        /**
         * flags and source write the same field, so whichever is called last wins.
         */
        public Builder flags(int flags) {
            result.flags = flags;
            return this;
        }

        public Builder source(int source) {
            result.flags = source;
            return this;
        }

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        /**
         * 用解析器把应答解析成记录
         */
        public Builder parse(String body, DnsParser parser) {
            // The parser receives the partly built result, so it can read or set fields on it
            // before build.
            result.record = parser.parse(result, request, context.getConfig(), body);
            return this;
        }

        /**
         * 还需补充结果码等信息的结果，补充后调用 {@link DnsResult2#complete()}
         */
        public DnsResult2 buildPending() {
            // Returns the same object, not a copy. complete() has not run, so the record lacks the
            // cache and source marks until the caller runs it.
            return result;
        }

        public DnsResult2 build() {
            // The same object, returned after complete() has stamped the record.
            return result.complete();
        }
    }
}
