/*
 * Resolves a host by sending the chain's HTTP request and turning the response into a DnsResult2
 * for the interceptor chain. The chain context supplies the request, config, socket factory and
 * hostname verifier, which are wrapped in an HttpClient. A parsed body is accepted only when
 * HashUtils.filterIps passes its record against the configured error IPs or patterns. When the
 * request restricts modes, mode 4 must be allowed and is consumed before any network work. Every
 * outcome other than an accepted parse is passed to the next interceptor when one exists, so this
 * step's own failure result is returned only at the end of the chain.
 */
package com.vivo.httpdns.chain.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.DnsParser;
import com.vivo.httpdns.config.HashUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 该服务IP 列表 拦截器
 */
public class HttpRequestInterceptor extends BaseInterceptor<DnsResult2> {


    private static final String TAG = null;
    /**
     * Parser handed to the result builder to turn a successful response body into a DnsRecord.
     */
    private DnsParser requestFactory;

    /**
     * Keeps the parser supplied by the caller; intercept uses it for every successful, non-empty
     * response.
     */
    public HttpRequestInterceptor(DnsParser requestFactory) {
        super(HexDecryptUtils.decrypt(new byte[]{}, 152));
        this.requestFactory = requestFactory;
    }

    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {

        HttpRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        // A new client is built on each call from the context's request, config and TLS settings,
        // so no connection object is kept between calls.
        HttpClient client = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);
        // Mode check: when the request limits which resolution modes may run, this step needs mode
        // 4; otherwise it is skipped or the chain ends with code -45.
        if (request.isModeRestricted()) {
            if (!request.allowsMode(4)) {
                // mode not allowed: hand over to the next interceptor if there is one
                if (chain.getNext() != null) {
                    if (HttpDnsLogger.isDebugLog) {
                        String asyncRpcWhat = Base64DecryptUtils.decrypt(new byte[]{}, 64) + chain.getNext().getName()
                                + HexDecryptUtils.decrypt(new byte[]{}, 198);
                        HttpDnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 102), asyncRpcWhat);
                    }
                    // Skips this step entirely: no HTTP request is made, and the next
                    // interceptor's result is returned as is.
                    return chain.proceed();
                }
                String asyncRpcWhat = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 190), asyncRpcWhat);
                }
                // Last link with mode 4 not allowed: the chain ends here with code -45 and no HTTP
                // call.
                return new DnsResult2.Builder(chain, this)
                        .code(-45)
                        .message(asyncRpcWhat)
                        .build();
            }
            // Mode 4 is consumed before the call is made, so it stays consumed even when the call
            // later fails.
            request.consumeMode(4);
        }

        String message = "";
        DnsResult2 result;
        // A forbidden config skips the network call with code -2, but the result still goes
        // through the handover below.
        if (config.isForbiden()) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 210);
            result = new DnsResult2.Builder(chain, this)
                    .code(-2)
                    .message(message)
                    .build();
        } else {
            try {
                HttpResponse httpResponse = client.execute();
                // Not-modified responses give code 1, with the response detail in the message; no
                // body is parsed.
                if (httpResponse.isNotModified()) {
                    message = HexDecryptUtils.decrypt(new byte[]{}, 81) + httpResponse.detail;
                    result = new DnsResult2.Builder(chain, this)
                            .code(1)
                            .httpCode(httpResponse.code)
                            .message(message)
                            .build();
                } else if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
                    // buildPending leaves the result open so its code and message can be set after
                    // filtering; both branches below finish it with complete().
                    result = new DnsResult2.Builder(chain, this)
                            .httpCode(httpResponse.code)
                            .parse(httpResponse.body, requestFactory)
                            .buildPending();
                    // Only when filterIps accepts the parsed record against the configured error
                    // IPs or patterns is the result marked successful with source 4 and code 0 and
                    // returned at once, so the next interceptors never run.
                    if (HashUtils.filterIps(result.getResult(),
                            chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                        String successMessage = Base64DecryptUtils.decrypt(new byte[]{}, 117) + httpResponse.body;
                        if (HttpDnsLogger.isDebugLog) {
                            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 30), successMessage);
                        }
                        result.setSuccess(true)
                                .setSource(4)
                                .setCode(0)
                                .setHttpCode(httpResponse.code)
                                .setMessage(successMessage)
                                .complete();
                        return result;
                    }
                    // Rejected by the filter: code 3, with the raw body in the message, and the
                    // result falls through to the handover.
                    message = HexDecryptUtils.decrypt(new byte[]{}, 224) + httpResponse.body;
                    result.setCode(3)
                            .setHttpCode(httpResponse.code)
                            .setMessage(message)
                            .complete();
                } else {
                    // Any other response, including a successful one with an empty body, becomes
                    // code 4, with the HTTP code and body in the message.
                    int code = httpResponse.code;
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 227) + code
                            + Base64DecryptUtils.decrypt(new byte[]{}, 58) + httpResponse.body;
                    result = new DnsResult2.Builder(chain, this)
                            .code(4)
                            .httpCode(code)
                            .message(message)
                            .build();
                }
            } catch (HttpException e) {
                // A failed request gives code 2 and HTTP code -1, as there is no response; only
                // HttpException is caught here, so anything else thrown by execute leaves
                // intercept.
                message = Base64DecryptUtils.decrypt(new byte[]{}, 43) + e;
                result = new DnsResult2.Builder(chain, this)
                        .code(2)
                        .httpCode(-1)
                        .message(message)
                        .build();
            }
        }

        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 184), message);
        }
        // Failure handover: when a next interceptor exists its result replaces this one, so codes
        // 1 to 4 and -2 reach the caller only when this is the last link.
        if (chain.getNext() != null) {
            if (HttpDnsLogger.isDebugLog) {
                String asyncRpcWhat = Base64DecryptUtils.decrypt(new byte[]{}, 210) +
                        chain.getNext().getName() + Base64DecryptUtils.decrypt(new byte[]{}, 64);
                HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 26), asyncRpcWhat);
            }
            return chain.proceed();
        }
        return result;
    }

}
