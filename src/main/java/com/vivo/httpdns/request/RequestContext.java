/*
 * Per-request state shared by the chain steps: the request, config, cache manager, TLS socket
 * factory and hostname verifier, plus the listener that receives the typed result.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次请求在责任链上共享的上下文
 */
public interface RequestContext<T> {

    HttpRequest getRequest();

    Config getConfig();

    DnsCacheManager getEnv();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getHostnameVerifier();

    ChainListener<T> getListener();
}
