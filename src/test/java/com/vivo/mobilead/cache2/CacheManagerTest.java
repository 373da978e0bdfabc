/*
 * Runs a local HTTP server with a page that counts its hits and a path that always answers 404. It
 * uses them to check CacheManager's disk cache. The first load downloads the page, and the second
 * is served from disk without a request. The entry, its file and its text read back, and remove
 * clears both entry and text. A 404 load yields no entry. PreferenceCache's put, get and
 * empty-string default are checked last. The server is stopped in finally, so a failing assert
 * does not leave it running.
 */
package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.cache3.PreferenceCache;
import com.vivo.mobilead.diskcache.CacheEntry;
import com.vivo.mobilead.diskcache.CacheListener;
import com.vivo.mobilead.manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void urlIsDownloadedOnceThenServedFromDiskAndRemoved() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reads back to build the urls.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            hits.incrementAndGet();
            byte[] body = "<html>ad page</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            AdManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "app-1");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            CacheManager cache = CacheManager.getInstance();
            String url = base + "/page";
            // Removes any entry from an earlier run so the first load below has to reach the
            // server.
            cache.remove(url);

            assertNotNull(load(cache, url).get());
            CacheEntry entry = load(cache, url).get();
            // One hit after two loads shows the second load came from the cache.
            assertEquals(1, hits.get());
            assertEquals(entry.path, cache.getEntry(url).path);
            assertTrue(new File(entry.path).exists());
            assertEquals("<html>ad page</html>", cache.getString(url));

            cache.remove(url);
            assertNull(cache.getEntry(url));
            // A removed entry reads as an empty string, not null.
            assertEquals("", cache.getString(url));
            // The 404 load ends with no entry, whichever callback it takes.
            assertNull(load(cache, base + "/missing").get());

            PreferenceCache prefs = PreferenceCache.getInstance();
            prefs.put("k", "v");
            assertEquals("v", prefs.get("k"));
            // A key never stored gives an empty string.
            assertEquals("", prefs.get("other"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Turns the callback API into a blocking call: either callback releases the latch, and the
     * reference holds an entry only when onLoaded ran. A load that takes over 10 seconds fails the
     * test.
     */
    private static AtomicReference<CacheEntry> load(CacheManager cache, String url) throws InterruptedException {
        AtomicReference<CacheEntry> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        cache.load(url, new CacheListener() {
            @Override
            public void onLoaded(String u, CacheEntry entry) {
                result.set(entry);
                done.countDown();
            }

            @Override
            public void onFailed(String u, String message) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}
