/*
 * Wraps the rest of the chain in a retry loop driven by state on the request. It runs the
 * downstream interceptors once, then repeats them while the result has no non-empty DnsRecord and
 * the request, cast to DnsHttpRequest, still permits another HTTP retry. Each repeat advances the
 * request's retry state first, so the loop ends only when canRetryHttp returns false or a valid
 * result arrives.
 */
package com.vivo.httpdns.chain.resolve;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

/**
 * http 重试 责任链
 */
public class HttpRetryInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String TAG = null;

    public HttpRetryInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 63));
    }

    /**
     * A result counts as valid only when it is non-null and holds a non-empty record; a null
     * result or null record means another attempt.
     */
    private boolean isResultValid(DnsResult2 result) {
        if (result == null) {
            return false;
        }

        DnsRecord dnsRecord = result.getResult();
        if (dnsRecord == null) {
            return false;
        } else {
            return !dnsRecord.isEmpty();
        }
    }

    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {
        // The cast assumes the context request is a DnsHttpRequest; any other type throws
        // ClassCastException.
        DnsHttpRequest request = (DnsHttpRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.isDebugLog) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 70) + request.getHost();
            HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 240), msg);
        }
        DnsResult2 result = chain.proceed();
        while (!isResultValid(result) && request.canRetryHttp()) {
            // Advances the retry state before re-running the chain, so each loop test sees the
            // updated permission.
            request.nextHttpRetry();

            if (HttpDnsLogger.isDebugLog) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 178) + request.getHost();
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 107), msg);
            }
            result = chain.proceed();
        }
        return result;
    }
}
