/*
 * Exercises the HTTP DNS service end to end against an in-process HttpServer on a random loopback
 * port, which serves both the config document and per-host DNS answers. Before each test the
 * server starts and the config URL system property points at it; after each test the property is
 * cleared and the server stopped. The mutable fields strategy, dnsDelayMs and updateSeconds shape
 * what is served. The counters record config fetches, per-host DNS hits and peak concurrent
 * requests, so tests can assert how often and how concurrently the service called out.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.service.DnsServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {

    private HttpServer server;
    /**
     * Counts every /config request, so tests can see the initial fetch and any refetch after
     * expiry.
     */
    private final AtomicInteger configHits = new AtomicInteger();
    /**
     * Holds a request count per host; the count also becomes the last octet of the answered IP, so
     * a second request for a host gets a different address.
     */
    private final Map<String, AtomicInteger> dnsHits = new ConcurrentHashMap<>();
    /**
     * Number of DNS handlers currently running; it is incremented on entry and decremented in
     * finally.
     */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * Highest value running has reached, used to bound concurrency in the async test.
     */
    private final AtomicInteger maxRunning = new AtomicInteger();
    /**
     * Read each time a config is served, so changing it before initService changes what the newly
     * initialised service receives.
     */
    private volatile int strategy = 2;
    /**
     * Sleep applied in each DNS handler so that concurrent async lookups overlap long enough to be
     * counted.
     */
    private volatile long dnsDelayMs = 0;
    /**
     * Update interval written into each config; a value of 0 makes a freshly fetched config
     * already due for a refetch.
     */
    private volatile int updateSeconds = 3600;

    /**
     * Resolves a key through HexDecryptUtils with an empty byte array; the results serve below as
     * JSON field and query parameter names.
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

    @Before
    public void startServers() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back two lines down.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets handlers run in parallel; without an executor the server handles
        // requests one at a time, and maxRunning could never exceed 1.
        server.setExecutor(Executors.newCachedThreadPool());
        final int port = server.getAddress().getPort();
        server.createContext("/config", exchange -> {
            configHits.incrementAndGet();
            JSONObject data = new JSONObject();
            try {
                // The string array includes a regular expression that matches the h0 to h19 hosts
                // used in the concurrency test.
                data.put(b(160), new JSONArray().put("ok.example.test").put("localhost").put("guaranteed.invalid").put("retry.invalid").put("h\\d+\\.example\\.test"));
                data.put(h(159), new JSONArray().put(new JSONObject().put("guaranteed.invalid", "10.9.9.9")));
                // strategy and updateSeconds are read when the request arrives, so each served
                // config reflects the fields' current values.
                data.put(h(219), updateSeconds).put(h(228), 2).put(h(17), strategy).put(h(244), 600)
                        .put(b(134), 1).put(b(233), 1);
                // Embeds this server's own address; every path other than /config falls to the
                // catch-all context below.
                data.put(h(168), new JSONObject().put(b(205), "127.0.0.1:" + port));
                // The config object is wrapped in a one-element array inside a top-level object,
                // next to an integer field set to 0.
                send(exchange, 200, new JSONObject().put(h(156), 0).put(b(71), new JSONArray().put(data)).toString());
            } catch (Exception e) {
                // Any JSON error is answered with a 500 and an empty body.
                send(exchange, 500, "");
            }
        });
        // HttpServer picks the longest matching context prefix, so / receives every request that
        // is not under /config.
        server.createContext("/", exchange -> {
            int now = running.incrementAndGet();
            maxRunning.accumulateAndGet(now, Math::max);
            // Decoding first lets the regex below match plain characters rather than percent
            // escapes.
            String query = java.net.URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            // Keeps only the value of the h(27) query parameter; for a query a=1&X=localhost,
            // where X is h(27), the host becomes localhost.
            String host = query.replaceAll(".*" + h(27) + "=([^&]*).*", "$1");
            // The first request for a host gets hit 1, the next gets 2, and so on.
            int hit = dnsHits.computeIfAbsent(host, k -> new AtomicInteger()).incrementAndGet();
            try {
                Thread.sleep(dnsDelayMs);
                // Hosts ending in .invalid fail with 500, except retry.invalid from its second
                // request on, which then succeeds with 10.1.2.2.
                if (host.endsWith(".invalid") && !(host.startsWith("retry") && hit > 1)) {
                    send(exchange, 500, "");
                } else {
                    // The last octet is the hit count, so the first answer for any host is
                    // 10.1.2.1.
                    send(exchange, 200, new JSONObject().put(b(132), host).put(h(209), 300)
                            .put(b(247), new JSONArray().put("10.1.2." + hit)).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "");
            } finally {
                // Decremented in finally so that a failed handler cannot leave the running count
                // inflated.
                running.decrementAndGet();
            }
        });
        server.start();
        // Set only after start, so a service initialised by a test reaches a live endpoint.
        System.setProperty(ConfigManager.CONFIG_URL_PROPERTY, "http://127.0.0.1:" + port + "/config");
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServers() {
        // Cleared so that later test classes do not inherit this server's URL.
        System.clearProperty(ConfigManager.CONFIG_URL_PROPERTY);
        // A delay of 0 stops the server at once without waiting for exchanges in flight.
        server.stop(0);
    }

    /**
     * Polls every 50 ms for up to 15 s until the lookup returns a non-empty array; on timeout it
     * returns the last, possibly empty, result so the caller's assertion reports the failure.
     */
    private static String[] waitFor(java.util.concurrent.Callable<String[]> lookup) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        String[] ips;
        do {
            ips = lookup.call();
            if (ips.length > 0) {
                return ips;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return ips;
    }

    /**
     * Returns 0 for a host the server has never seen, instead of failing on null.
     */
    private int hits(String host) {
        AtomicInteger count = dnsHits.get(host);
        return count == null ? 0 : count.get();
    }

    @Test
    public void initFetchesConfigThenResolvesWithFallbacks() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        // Collects every event message so the test can check that the service reported something
        // during the lookups.
        BaseCollector collector = new BaseCollector() {
            @Override
            public void init(android.content.Context context) {
            }

            @Override
            public void onEvent(String msg) {
                events.add(msg);
            }
        };
        assertTrue(HttpDnsSDKService.init(RuntimeEnvironment.getApplication(),
                new ConfigOptions.Builder().setAppKey("k-main").setCollector(collector).build()));
        // strategy 2: the HTTP DNS server is asked first, then local DNS answers
        assertArrayEquals(new String[]{"127.0.0.1"}, waitFor(() -> HttpDnsSDKService.getIpsByHostSync("k-main", "localhost")));
        // After init and the localhost lookup, the config has been fetched exactly once.
        assertEquals(1, configHits.get());
        assertEquals(1, hits("localhost"));
        // HTTP DNS and local DNS fail: the config's guaranteed IP
        assertArrayEquals(new String[]{"10.9.9.9"}, HttpDnsSDKService.getIpsByHostSync("k-main", "guaranteed.invalid"));
        assertTrue(hits("guaranteed.invalid") >= 1);
        assertTrue(!events.isEmpty());
        // an unknown app key never reaches an initialised resolver
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("k-other", "localhost").length);
    }

    /**
     * Each call builds a separate DnsServiceManager under its own app key, so tests can vary the
     * served config between instances; if init fails, the test fails here.
     */
    private static DnsServiceManager initService(String appKey) {
        DnsServiceManager service = new DnsServiceManager();
        assertTrue(service.init(RuntimeEnvironment.getApplication(), new ConfigOptions.Builder().setAppKey(appKey).build()));
        return service;
    }

    @Test
    public void strategiesRetriesAndExpiredConfig() throws Exception {
        // strategy 0 and 1 answer localhost from local DNS without asking the server; 2 asks the server first
        for (int s = 0; s <= 2; s++) {
            // Set before initService so that the config fetched by the new service carries this
            // strategy.
            strategy = s;
            String appKey = "k-strategy" + s;
            DnsServiceManager service = initService(appKey);
            // Counts are taken as deltas because earlier loop iterations already queried
            // localhost.
            int before = hits("localhost");
            assertArrayEquals(new String[]{"127.0.0.1"}, waitFor(() -> service.getCachedIps(appKey, "localhost")));
            // Strategy 2 adds exactly one server hit; strategies 0 and 1 add none.
            assertEquals(s == 2 ? 1 : 0, hits("localhost") - before);
        }
        // an empty chain result is retried over HTTP once
        DnsServiceManager service = initService("k-retry");
        // Waiting until localhost resolves makes sure this service is fully started before the
        // retry check.
        waitFor(() -> service.getCachedIps("k-retry", "localhost"));
        assertEquals(0, service.getCachedIps("k-retry", "retry.invalid").length);
        // The cached lookup comes back empty, while the server sees the first request plus exactly
        // one retry.
        assertEquals(2, hits("retry.invalid"));
        // a config whose update interval has passed is fetched again on the next lookup
        int fetched = configHits.get();
        updateSeconds = 0;
        DnsServiceManager expiring = initService("k-expired");
        waitFor(() -> expiring.getCachedIps("k-expired", "localhost"));
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for a second fetch beyond the count taken earlier: one fetch at init,
        // and one caused by the expired config.
        while (configHits.get() < fetched + 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(configHits.get() >= fetched + 2);
    }

    /**
     * A callback that counts calls for its host and records the code of a failure; many recorders
     * can share one latch so the test can wait for all of them.
     */
    private static class Recorder implements Callback {
        final Map<String, Integer> calls = new ConcurrentHashMap<>();
        final Map<String, Integer> codes = new ConcurrentHashMap<>();
        final CountDownLatch latch;
        private final String host;

        Recorder(String host, CountDownLatch latch) {
            this.host = host;
            this.latch = latch;
        }

        @Override
        public void succeed(String[] ips) {
            calls.merge(host, 1, Integer::sum);
            latch.countDown();
        }

        @Override
        public void failed(int code, String msg) {
            calls.merge(host, 1, Integer::sum);
            codes.put(host, code);
            latch.countDown();
        }
    }

    /**
     * Reads the failure code without awaiting the latch, so only a failure reported before
     * resolveByTypeAsync returns is seen; -1 means there was none.
     */
    private static int codeOf(DnsServiceManager service, String appKey, String host, int type) {
        Recorder recorder = new Recorder(host, new CountDownLatch(1));
        service.resolveByTypeAsync(appKey, host, type, recorder);
        return recorder.codes.containsKey(host) ? recorder.codes.get(host) : -1;
    }

    @Test
    public void asyncLookupsGateHostsAndRunAtMostSixteenAtOnce() throws Exception {
        DnsServiceManager service = initService("k-async");
        // An app key with no initialised service gets code 0 straight away.
        assertEquals(0, codeOf(service, "k-unknown", "localhost", 14));
        waitFor(() -> service.getCachedIps("k-async", "localhost"));
        service.setDegradationFilter("k-async", host -> host.startsWith("degraded"));
        // The expected codes returned during the call are 3 for bad_host, 4 for a host matched by
        // the filter set above, and 7 for type 4 on both an unlisted host and localhost.
        assertEquals(3, codeOf(service, "k-async", "bad_host", 14));
        assertEquals(4, codeOf(service, "k-async", "degraded.example.test", 14));
        assertEquals(7, codeOf(service, "k-async", "not-listed.example.test", 4));
        assertEquals(7, codeOf(service, "k-async", "localhost", 4));

        // Each DNS answer now takes 300 ms, so the 20 lookups overlap and the server's peak count
        // measures how many the service runs at once.
        dnsDelayMs = 300;
        CountDownLatch latch = new CountDownLatch(20);
        List<Recorder> recorders = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 20; i++) {
            Recorder recorder = new Recorder("h" + i + ".example.test", latch);
            recorders.add(recorder);
            service.resolveAsync("k-async", "h" + i + ".example.test", recorder);
        }
        // Thirty seconds leaves ample room for two 300 ms waves when at most 16 run at a time.
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        // The pause lets any duplicate callback arrive before each recorder's count of 1 is
        // checked.
        Thread.sleep(200);
        for (Recorder recorder : recorders) {
            assertEquals(1, (int) recorder.calls.values().iterator().next());
        }
        // A peak above 1 proves the lookups ran in parallel; a peak of at most 16 shows they were
        // capped.
        assertTrue("max " + maxRunning.get(), maxRunning.get() <= 16 && maxRunning.get() > 1);
    }

    @Test
    public void lookupWithIpsLeavesOutTheGivenIps() throws Exception {
        DnsServiceManager service = initService("k-ips");
        waitFor(() -> service.getCachedIps("k-ips", "localhost"));
        // Excluding an address that is not in the answer leaves 127.0.0.1.
        assertArrayEquals(new String[]{"127.0.0.1"}, service.resolveWithIps("k-ips", "localhost", new String[]{"10.0.0.1"}).getIps());
        DnsResult none = service.resolveWithIps("k-ips", "localhost", new String[]{"127.0.0.1"});
        assertEquals(0, none.getIps().length);
        // Excluding the only answer leaves no IPs, and the result carries code -6.
        assertEquals(-6, none.getCode());
    }
}
