/*
 * Tests HttpClient and HttpHelper against a real JDK HTTP server on a loopback port chosen by the
 * OS, started before each test and stopped after it. The server's one handler stores the method
 * and body of the latest request in a shared reference and always replies "pong", with status 404
 * for /missing and 200 for any other path. The tests use that record to check both what the client
 * sent and how it reads the status, including an asynchronous call made after the server is
 * stopped.
 */
package app.core.http;

import static org.junit.Assert.assertEquals;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread. It holds only the latest
     * request, so each assertion must come right after the call it checks.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before the reply. A GET therefore records an empty body,
                // and its record ends in a trailing space.
                in.transferTo(body);
            }
            received.set(exchange.getRequestMethod() + " " + body.toString(StandardCharsets.UTF_8.name()));
            byte[] reply = "pong".getBytes(StandardCharsets.UTF_8);
            int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The reply length of 4 bytes is sent up front as the content length.
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The real port is read back from the bound address because port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndReportStatus() {
        HttpResponse get = HttpClient.getInstance().get2(base + "/ping");
        assertEquals(200, get.getStatusCode());
        assertEquals("pong", get.getBody());
        assertEquals("GET ", received.get());

        HttpResponse post = new HttpHelper().postText(base + "/ping", "level=3");
        assertEquals(200, post.getStatusCode());
        assertEquals("POST level=3", received.get());

        // A 404 still returns a response whose status can be read.
        assertEquals(404, HttpClient.getInstance().get2(base + "/missing").getStatusCode());
    }

    @Test
    public void getUrlCarriesItsFirstParameterOnce() {
        // the separators are hidden strings; the test takes them from the same calls the code makes
        assertEquals(base + "/ping" + HexDecryptUtils.decrypt(new byte[]{}, 97) + "level"
                        + HexDecryptUtils.decrypt(new byte[]{}, 98) + "3",
                HttpClient.getInstance().buildUrl(base + "/ping", Collections.singletonMap("level", "3")));
    }

    @Test
    public void failedAsyncCallReportsTheErrorCode() throws Exception {
        // Stopping the server first makes the connection fail, so the callback can only report the
        // client's error code.
        server.stop(0);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        HttpClient.getInstance().getAsync(base + "/ping", null, response -> {
            result.set(response);
            done.countDown();
        }, "t");
        // Waits up to 30 seconds for the callback, which runs on another thread.
        done.await(30, TimeUnit.SECONDS);
        assertEquals(HttpClient.ERROR_CODE, result.get().getStatusCode());
    }
}
