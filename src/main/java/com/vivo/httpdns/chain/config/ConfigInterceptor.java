/*
 * Obtains a Config by running the rest of the interceptor chain once, then runs it again for as
 * long as the latest config asks to shift server and the request still allows a retry. The
 * returned value is whatever the last successful chain call produced. If every call fails, it is
 * the host's own config. Each failed call is only logged, so errors never leave this method.
 */
package com.vivo.httpdns.chain.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

/**
 * 配置获取拦截器
 */
public class ConfigInterceptor extends BaseInterceptor<Config> {

    private static final String logTag = null;

    public ConfigInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 219));
    }

    @Override
    public Config intercept(ConfigRequestHost.Chain<Config> chain) {
        // starts from the host's config; replaced by the fetched one when a request succeeds
        Config config = chain.getContext().getConfig();
        // The cast requires the context's request to be an HttpRequestImpl; any other type throws
        // ClassCastException here, before any request is made.
        HttpRequest request = (HttpRequestImpl) chain.getContext().getRequest();
        if (HttpDnsLogger.isDebugLog) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 178) + request.getUrl();
            HttpDnsLogger.info(
                    Base64DecryptUtils.decrypt(new byte[]{}, 12), msg);
        }

        try {
            // Only IOException is caught on this first attempt. A failure keeps the host's config,
            // which then decides whether the retry loop runs at all.
            config = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.isDebugLog) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 174) + request.getRequestId();
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 177), msg, e);
            }
        }

        // The loop stops only when a config no longer asks to shift server or the request reports
        // it cannot retry. Each pass tests the newest config.
        while (config.shouldShiftServer() && request.canRetry()) {
            try {
                if (HttpDnsLogger.isDebugLog) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 50);
                    HttpDnsLogger.info(
                            msg,
                            Base64DecryptUtils.decrypt(new byte[]{}, 251) + request.getUrl()
                    );
                }
                config = chain.proceed();
            } catch (Exception e) {
                if (HttpDnsLogger.isDebugLog) {
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 54) + request.getRequestId();
                    HttpDnsLogger.error(
                            Base64DecryptUtils.decrypt(new byte[]{}, 200), msg, e);
                }
            }
        }
        return config;
    }
}
