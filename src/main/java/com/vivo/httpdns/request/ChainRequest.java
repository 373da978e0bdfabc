/*
 * Builds an ordered list of interceptors for one resolution and runs it through a ChainRunner with
 * this request as context. The list depends on whether the client has cache enabled, whether it is
 * local-only or HTTPDNS-only, and on config.getStrategy() (0, 1 or 2). Every branch starts with
 * HttpRetryInterceptor. Cache-enabled branches put CacheInterceptor where the others put
 * DnsResolveInterceptor, and they also set the client's request type before the chain is built.
 * Each HttpRequestInterceptor gets a new parser chosen from config.getProvider().
 */
package com.vivo.httpdns.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.ChainRunner;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.CacheInterceptor;
import com.vivo.httpdns.chain.resolve.DnsResolveInterceptor;
import com.vivo.httpdns.chain.resolve.GuaranteedIpInterceptor;
import com.vivo.httpdns.chain.resolve.HttpRequestInterceptor;
import com.vivo.httpdns.chain.resolve.HttpRetryInterceptor;
import com.vivo.httpdns.chain.resolve.LocalDnsInterceptor;
import com.vivo.httpdns.chain.resolve.TcpRetryInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.DefaultProvider;
import com.vivo.httpdns.parse.DelimitedParser;
import com.vivo.httpdns.parse.DnsParser;
import com.vivo.httpdns.parse.ErrorJsonParser;
import com.vivo.httpdns.parse.JsonDnsParser;
import com.vivo.httpdns.parse.NestedJsonParser;
import com.vivo.httpdns.service.Dispatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ChainRequest extends BaseRequest<DnsResult2> {

    private static final String tag = null;

    public ChainRequest(Dispatcher dispatcher, HttpRequest client, Config
            config, SSLSocketFactory sslSocketFactory, HostnameVerifier
                                HostnameVerifier, ChainListener<DnsResult2> listener) {
        super(dispatcher, client, config, sslSocketFactory, HostnameVerifier, listener);
    }

    @Override
    public DnsResult2 resolve() throws IOException {
        // The order of the add calls below is the order of the list that ChainRunner receives.
        List<ConfigRequestHost<DnsResult2>> resolveInterceptors = new ArrayList<>();
        if (!client.isCacheEnabled()) {
            HttpRequest request = client;
            // Local-only is tested before HTTPDNS-only, so a request that reports both takes this
            // branch. Its chain has no HTTP lookup.
            if (request.isLocalOnly()) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 109),
                            HexDecryptUtils.decrypt(new byte[]{}, 124));
                }
                resolveInterceptors.add(new HttpRetryInterceptor());
                resolveInterceptors.add(new DnsResolveInterceptor());
                resolveInterceptors.add(new LocalDnsInterceptor());
            } else if (request.isHttpDnsOnly()) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 60),
                            Base64DecryptUtils.decrypt(new byte[]{}, 50));
                }
                resolveInterceptors.add(new HttpRetryInterceptor());
                resolveInterceptors.add(new DnsResolveInterceptor());
                resolveInterceptors.add(new TcpRetryInterceptor());
                resolveInterceptors.add(new HttpRequestInterceptor(createProvider
                        ()));
            } else {
                // If the strategy is none of 0, 1 or 2, no interceptor is added in this branch and
                // ChainRunner receives an empty list.
                if (config.getStrategy() == 0) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 23),
                                HexDecryptUtils.decrypt(new byte[]{}, 8));
                    }
                    // Strategy 0 has no HttpRequestInterceptor; LocalDnsInterceptor is followed by
                    // GuaranteedIpInterceptor.
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new DnsResolveInterceptor());
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                } else if (config.getStrategy() == 1) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 17),
                                Base64DecryptUtils.decrypt(new byte[]{}, 169));
                    }
                    // Strategy 1 places LocalDnsInterceptor before the TCP retry and HTTP lookup
                    // pair, with GuaranteedIpInterceptor last.
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new DnsResolveInterceptor());
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new TcpRetryInterceptor());
                    resolveInterceptors.add(new HttpRequestInterceptor(createProvider()));
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                } else if (config.getStrategy() == 2) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 119),
                                HexDecryptUtils.decrypt(new byte[]{}, 69));
                    }
                    // Strategy 2 reverses strategy 1: the TCP retry and HTTP lookup come before
                    // LocalDnsInterceptor, and GuaranteedIpInterceptor is still last.
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new DnsResolveInterceptor());
                    resolveInterceptors.add(new TcpRetryInterceptor());
                    resolveInterceptors.add(new HttpRequestInterceptor(createProvider()));
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                }
            }
        } else {
            // cache-enabled chains start with the cache lookup
            HttpRequest request = client;
            // This branch has no HTTPDNS-only case, so an HTTPDNS-only client with cache enabled
            // is routed by strategy like any other.
            if (request.isLocalOnly()) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 44),
                            HexDecryptUtils.decrypt(new byte[]{}, 54));
                }
                // Request type 2 is set for the local-only chain and for strategy 0, which are the
                // chains without an HTTP lookup. Strategies 1 and 2 set 6.
                client.setRequestType(2);
                resolveInterceptors.add(new HttpRetryInterceptor());
                resolveInterceptors.add(new CacheInterceptor());
                resolveInterceptors.add(new LocalDnsInterceptor());
            } else {
                // As in the uncached branch, a strategy other than 0, 1 or 2 adds nothing and
                // leaves the list empty.
                if (config.getStrategy() == 0) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 108),
                                Base64DecryptUtils.decrypt(new byte[]{}, 169));
                    }
                    client.setRequestType(2);
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new CacheInterceptor());
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                } else if (config.getStrategy() == 1) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 242),
                                Base64DecryptUtils.decrypt(new byte[]{}, 181));
                    }
                    // Same layout as uncached strategy 1, with CacheInterceptor in place of
                    // DnsResolveInterceptor.
                    client.setRequestType(6);
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new CacheInterceptor());
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new TcpRetryInterceptor());
                    resolveInterceptors.add(new HttpRequestInterceptor(createProvider
                            ()));
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                } else if (config.getStrategy() == 2) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                                HexDecryptUtils.decrypt(new byte[]{}, 17));
                    }
                    // Same layout as uncached strategy 2, with CacheInterceptor in place of
                    // DnsResolveInterceptor.
                    client.setRequestType(6);
                    resolveInterceptors.add(new HttpRetryInterceptor());
                    resolveInterceptors.add(new CacheInterceptor());
                    resolveInterceptors.add(new TcpRetryInterceptor());
                    resolveInterceptors.add(new HttpRequestInterceptor(createProvider
                            ()));
                    resolveInterceptors.add(new LocalDnsInterceptor());
                    resolveInterceptors.add(new GuaranteedIpInterceptor());
                }
            }


        }
        // The run starts at index 0 and passes this request as context, so the interceptors reach
        // client, config, listener and cache through the RequestContext getters.
        ChainRunner<DnsResult2> chainRunner =
                new ChainRunner<>(resolveInterceptors, 0, this);
        // The chain's result, or any IOException it throws, goes straight back to resolve's
        // caller.
        return chainRunner.proceed();
    }

    // picks the response parser for the configured provider
    private DnsParser createProvider() {
        // Each call returns a new parser. For example, provider 3 gives NestedJsonParser, while 0
        // or any value outside 1 to 4 falls through to DefaultProvider.
        switch (config.getProvider()) {
            case 1:
                return new ErrorJsonParser();
            case 2:
                return new JsonDnsParser();
            case 3:
                return new NestedJsonParser();
            case 4:
                return new DelimitedParser();
            default:
                return new DefaultProvider();
        }
    }
}
