/*
 * Resolves the host with the platform resolver through InetAddress.getByName and wraps the single
 * address in a DnsResult2. Like the HTTP step, it checks mode 2 when the request restricts modes
 * and consumes it before the lookup. An address that HashUtils.isNotBlocked accepts against the
 * configured error IPs or patterns is returned at once with code 20 and source 2. A blocked
 * address (-21) or a failed lookup (-22) is handed to the next interceptor when there is one.
 */
package com.vivo.httpdns.chain.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.DnsParser;
import com.vivo.httpdns.config.HashUtils;

import java.io.IOException;
import java.net.InetAddress;

/**
 * 本地DNS 拦截器
 */
public class LocalDnsInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String TAG = null;

    public LocalDnsInterceptor() {
        super(Base64DecryptUtils.decrypt(new byte[]{}, 181));
    }


    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {

        HttpRequest request = chain.getContext().getRequest();
        String hostName = request.getHost();
        String message = "";
        // With restricted modes and mode 2 not allowed, the lookup is skipped: the next
        // interceptor runs, or the chain ends with code -44.
        if (request.isModeRestricted()) {
            if (!request.allowsMode(2)) {
                // mode not allowed: hand over to the next interceptor if there is one
                if (chain.getNext() != null) {
                    if (HttpDnsLogger.isDebugLog) {
                        message = Base64DecryptUtils.decrypt(new byte[]{}, 171)
                                + chain.getNext().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 161);
                        HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 231), message);
                    }
                    return chain.proceed();
                }
                message = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 134), message);
                }
                return new DnsResult2.Builder(chain, this)
                        .code(-44)
                        .message(message)
                        .build();
            }
            // Mode 2 is consumed before the lookup, so it stays consumed even when the lookup
            // throws.
            request.consumeMode(2);
        }
        String ipsStr = "";
        String exceptionInfo = "";
        try {
            // getByName yields one address, so at most one IP reaches the result even when the
            // host has several.
            InetAddress inetAddress = InetAddress.getByName(hostName);
            ipsStr = inetAddress != null ? inetAddress.getHostAddress() : "";

        } catch (Exception e) {
            // Every exception is caught and kept as text for the -22 message below; ipsStr stays
            // empty, which selects that branch.
            exceptionInfo = e.toString();
            if (HttpDnsLogger.isDebugLog) {
                message = e.toString();
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 157), message);
            }
        }
        DnsResult2 result;
        if (!TextUtils.isEmpty(ipsStr)) {
            DnsResult2.Builder builder = new DnsResult2.Builder(chain, this)
                    .parse(ipsStr, new DnsParser() {
                        @Override
                        public DnsRecord parse(DnsResult2 result, HttpRequest request, Config config, String ipsStr) {

                            String host = request.getHost();
                            return DnsRecord.create(host, new String[]{ipsStr});
                        }
                    });
            // Blocked check: an address matching the configured error IPs or patterns falls
            // through to code -21 instead of success.
            if (HashUtils.isNotBlocked(ipsStr,
                    chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 228) + ipsStr;
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 93), message);
                }
                // Success returns here, so the next interceptors never run.
                return builder.code(20)
                        .success(true)
                        .source(2)
                        .message(message)
                        .build();
            }
            message = Base64DecryptUtils.decrypt(new byte[]{}, 199) + ipsStr;
            result = builder.code(-21)
                    .message(message)
                    .build();

        } else {
            // No address: code -22 with the exception text, which is empty when no exception was
            // thrown.
            message = HexDecryptUtils.decrypt(new byte[]{}, 136) + exceptionInfo;
            result = new DnsResult2.Builder(chain, this)
                    .code(-22)
                    .message(message)
                    .build();

        }

        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 116), message);
        }
        // Handover for -21 and -22: when a next interceptor exists its result replaces this one.
        if (chain.getNext() != null) {
            if (HttpDnsLogger.isDebugLog) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 161) + chain.getNext().getName()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 199);
                HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 152), message);
            }
            return chain.proceed();
        }
        return result;
    }

}
