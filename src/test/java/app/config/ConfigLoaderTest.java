/*
 * Starts a local HttpServer on a free loopback port, points the config server system property at
 * it, and drives ConfigLoader.fetchWithRetry for one url at a time. The single result for that url
 * is caught by a ConfigGroup callback and placed in a queue. Four cases run in order: no server
 * property, a server answering 500, a 200 reply whose body reports failure, and a 200 reply
 * carrying items. Each case waits up to ten seconds for its result, and the @After hook clears the
 * property and stops the last server.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * serve replaces this field on every call, and stop() shuts down only the last server, so the
     * test stops each earlier server itself before starting the next.
     */
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty(Utils.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Port 0 lets the system pick a free port, which is read back after start for the property
     * URL. The returned counter counts every request on any path, so the retry count can be
     * asserted.
     */
    private AtomicInteger serve(int code, String body) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            // For the empty 500 body the length passed is 0, which HttpServer treats as a chunked
            // reply; closing the stream after writing nothing ends it.
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The property is set only after start, because only then is the bound port known; the
        // context "/" matches whatever path is requested under this base.
        System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return requests;
    }

    private static BlockingQueue<String> fetch(String url) {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        // ArrayBlockingQueue rejects null, so a null result is recorded as "failed" rather than
        // added as it is.
        new ConfigGroup(url, result -> results.add(result == null ? "failed" : result));
        // Results are read with a timed poll, so the answer may arrive on this thread or later on
        // another one.
        new ConfigLoader().fetchWithRetry(url);
        return results;
    }

    @Test
    public void retriesErrorsThenReportsTheServersAnswer() throws Exception {
        // no config server set: the request can't be made and the url is marked failed
        assertEquals("failed", fetch("a").poll(10, TimeUnit.SECONDS));

        // three error answers: the url is marked failed after the third request
        AtomicInteger requests = serve(500, "");
        assertEquals("failed", fetch("b").poll(10, TimeUnit.SECONDS));
        // With a 500 on every attempt, three requests are made in total before the url is reported
        // failed.
        assertEquals(3, requests.get());
        server.stop(0);

        // the server answers with a failure status: the callback hears of it after one request
        requests = serve(200, "{\"Base64DecryptUtils#127\":1,\"HexDecryptUtils#16\":0}");
        assertEquals("failed", fetch("c").poll(10, TimeUnit.SECONDS));
        // A 200 reply is not retried even when its content reports failure: exactly one request
        // reaches the server.
        assertTrue(requests.get() == 1);
        server.stop(0);

        // a good answer: the parsed items reach the callback
        serve(200, "{\"Base64DecryptUtils#127\":1,\"HexDecryptUtils#16\":1,\"Base64DecryptUtils#131\":[{\"ad\":\"on\"}]}");
        // The list under the items key reaches the callback as its JSON text, unchanged.
        assertEquals("[{\"ad\":\"on\"}]", fetch("d").poll(10, TimeUnit.SECONDS));
    }
}
