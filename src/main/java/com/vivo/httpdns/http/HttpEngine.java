/*
 * Factory pair for one lookup: newRequest wraps a host with the shared config and parameter source
 * in a DnsHttpRequest, and newCall binds that request, a dispatcher and a listener into a
 * ChainRequest that runs it.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;
import com.vivo.httpdns.request.ChainRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.service.Dispatcher;

/**
 * 创建解析请求和执行它的责任链
 */
public class HttpEngine {

    private final Config config;
    private final ParamsSource params;

    public HttpEngine(Config config, ParamsSource params) {
        this.config = config;
        this.params = params;
    }

    public HttpRequest newRequest(String host) {
        return new DnsHttpRequest(host, config, params);
    }

    public ChainRequest newCall(Dispatcher dispatcher, HttpRequest request, ChainListener<DnsResult2> listener) {
        // Two ChainRequest constructor arguments are passed as null here; results reach the
        // listener typed as DnsResult2.
        return new ChainRequest(dispatcher, request, config, null, null, listener);
    }
}
