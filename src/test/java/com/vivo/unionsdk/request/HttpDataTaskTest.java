/*
 * Checks two gates on a request from HttpDataTask, sent to a local HttpServer that counts hits.
 * While the initializer is disabled, the task reports nothing. Once it is enabled, the request
 * ends with failure code 0 and never reaches the server. The listener stores the code and releases
 * a latch, so the asynchronous DataLoader.load can be awaited.
 */
package com.vivo.unionsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.auth.SdkInitializer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDataTaskTest {

    @Test
    public void noRequestBeforeConsentAndAfterItTheHiddenMethodNameStopsTheRequest() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back from getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/realname";
        // -99 means no failure was reported; the array lets the anonymous listener write the code.
        final int[] code = {-99};
        final CountDownLatch failed = new CountDownLatch(1);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadFailure failure) {
                code[0] = failure.getErrorCode();
                failed.countDown();
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                return new DataResponse();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        try {
            SdkInitializer.getInstance().setEnabledAndMode(false, 1);
            // run() executes on this thread, so the unchanged -99 right after it shows that no
            // failure was reported while disabled.
            new HttpDataTask(params, DataLoader.METHOD_POST, url, listener, parser).run();
            assertEquals(-99, code[0]);

            SdkInitializer.getInstance().setEnabledAndMode(true, 1);
            DataLoader.load(url, params, listener, parser);
            // Waits at most 5 s for the listener; the assertion fails if no failure arrives in
            // that time.
            assertTrue(failed.await(5, TimeUnit.SECONDS));
            // the request method is a hidden string, so the connection refuses it before sending: failure 0
            assertEquals(0, code[0]);
            assertEquals(0, hits.get());
        } finally {
            // Stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
