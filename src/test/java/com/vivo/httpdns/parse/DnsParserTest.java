/*
 * Feeds response bodies to each DnsParser implementation through a DnsResult2.Builder. A minimal
 * RequestContext, an empty ChainRunner and a no-op interceptor let the builder parse a body and
 * hand back its DnsRecord. One test builds a valid body for each parser and checks the IPs, TTL,
 * host or timestamp. The other checks that empty, malformed and error bodies yield an empty
 * record.
 */
package com.vivo.httpdns.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.ChainRunner;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.request.RequestContext;
import com.vivo.httpdns.result.DnsResult2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class DnsParserTest {

    /**
     * Resolves a key through HexDecryptUtils with an empty byte array; the results serve as body
     * keys and separators below.
     */
    private static String h(int key) {
        return HexDecryptUtils.decrypt(new byte[]{}, key);
    }

    /**
     * Same as h, but through Base64DecryptUtils.
     */
    private static String b(int key) {
        return Base64DecryptUtils.decrypt(new byte[]{}, key);
    }

    /**
     * Each call builds its own config and a request for a.example.test, which is the host the JSON
     * parser test expects in its record.
     */
    private DnsRecord parse(final DnsParser parser, final String body) {
        final Config config = new Config(RuntimeEnvironment.getApplication(), "parser-test");
        final HttpRequest request = new DnsHttpRequest("a.example.test", config, null);
        // Only the request and the config carry values; the cache, TLS pieces and listener are
        // null, so parsing must not need them.
        RequestContext<DnsResult2> context = new RequestContext<DnsResult2>() {
            public HttpRequest getRequest() { return request; }
            public Config getConfig() { return config; }
            public DnsCacheManager getEnv() { return null; }
            public SSLSocketFactory getSocketFactory() { return null; }
            public HostnameVerifier getHostnameVerifier() { return null; }
            public ChainListener<DnsResult2> getListener() { return null; }
        };
        // An empty interceptor list at index 0 gives the builder a chain without running any other
        // step.
        ConfigRequestHost.Chain<DnsResult2> chain = new ChainRunner<>(Collections.<ConfigRequestHost<DnsResult2>>emptyList(), 0, context);
        // A no-op interceptor named parser, passed to the builder as the step that owns the
        // result.
        BaseInterceptor<DnsResult2> self = new BaseInterceptor<DnsResult2>("parser") {
            public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> c) { return null; }
        };
        // The HTTP code 200 and the body go through parse with the given parser; buildPending then
        // exposes the record.
        return new DnsResult2.Builder(chain, self).httpCode(200).parse(body, parser).buildPending().getResult();
    }

    @Test
    public void fourFormatsAndDefaultAreParsed() throws Exception {
        String[] ips = {"10.0.0.1", "10.0.0.2"};
        JSONArray array = new JSONArray().put(ips[0]).put(ips[1]);
        // ErrorJsonParser receives an integer 0, a value of 30 and the IP array under three keys;
        // both IPs and a TTL of 30 are expected.
        DnsRecord error = parse(new ErrorJsonParser(), new JSONObject().put(h(48), 0).put(h(200), 30).put(h(147), array).toString());
        assertArrayEquals(ips, error.getIps());
        assertEquals(30, error.getTtl());
        // The body names no host, yet the record is expected to carry a.example.test from the
        // request.
        DnsRecord json = parse(new JsonDnsParser(), new JSONObject().put(h(209), 40).put(b(247), array).toString());
        assertArrayEquals(ips, json.getIps());
        assertEquals("a.example.test", json.getHost());
        // The IPs sit inside an object keyed by the host name; the inner 60, not the outer 50, is
        // expected as the TTL.
        DnsRecord nested = parse(new NestedJsonParser(), new JSONObject().put(h(178), 50)
                .put(b(102), new JSONObject().put("a.example.test", new JSONObject().put(b(160), 60).put(h(224), array))).toString());
        assertArrayEquals(ips, nested.getIps());
        assertEquals(60, nested.getTtl());
        // The timestamp is expected to be the parse time, within 5 seconds.
        assertTrue(Math.abs(nested.getTimestamp() - DnsRecord.currentTimeSeconds()) < 5);
        // Plain text: two IPs joined by one separator, then a second separator before 70, which is
        // expected as the TTL.
        DnsRecord delimited = parse(new DelimitedParser(), ips[0] + h(157) + ips[1] + h(211) + "70");
        assertArrayEquals(ips, delimited.getIps());
        assertEquals(70, delimited.getTtl());
        // DefaultProvider reads the bare body as a single IP.
        assertArrayEquals(new String[]{ips[0]}, parse(new DefaultProvider(), ips[0]).getIps());
    }

    @Test
    public void emptyMalformedAndErrorAnswersGiveNoIps() throws Exception {
        DnsParser[] parsers = {new ErrorJsonParser(), new JsonDnsParser(), new NestedJsonParser(), new DelimitedParser(), new DefaultProvider()};
        for (DnsParser parser : parsers) {
            // An empty body gives an empty record from every parser.
            assertTrue(parse(parser, "").isEmpty());
        }
        assertTrue(parse(new ErrorJsonParser(), "{not json").isEmpty());
        assertTrue(parse(new JsonDnsParser(), "[1,2").isEmpty());
        assertTrue(parse(new NestedJsonParser(), "{}").isEmpty());
        // Changing the field that held 0 above to 404 makes the IPs ignored.
        assertTrue(parse(new ErrorJsonParser(), new JSONObject().put(h(48), 404).put(h(147), new JSONArray().put("10.0.0.1")).toString()).isEmpty());
        // An empty IP array also counts as empty.
        assertTrue(parse(new JsonDnsParser(), new JSONObject().put(b(247), new JSONArray()).toString()).isEmpty());
    }
}
