/*
 * Runs a local HttpServer that sends one byte every two seconds, seven times in all, so one image
 * would take about fourteen seconds to arrive. The same URL is loaded twice through ImageLoader.
 * The second load starts only after the server has seen the first request. Both callbacks then
 * receive error 402110 while the server counts a single hit, so the two loads share one download.
 * An empty URL then fails with 40219.
 */
package com.vivo.mobilead.util.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void parallelLoadsShareOneDownloadAndBothGetTheTimeOut() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        CountDownLatch requested = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort(); backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets a new exchange be served while the slow handler is still
        // sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            requested.countDown();
            // A length of 0 makes the body chunked, so the client learns nothing of its size in
            // advance.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 7; i++) { // a slow image: a byte every two seconds
                    out.write(0);
                    out.flush();
                    Thread.sleep(2000);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        try {
            AdManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "app-1");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.png";
            // CopyOnWriteArrayList is used because onLoadFailed may run on a thread other than the
            // test's.
            List<Integer> errors = new CopyOnWriteArrayList<>();
            ImageLoadCallback callback = new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String u, Bitmap bitmap) {
                }

                @Override
                public void onDataLoaded(String u, byte[] data, File file) {
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    errors.add(error.getErrorCode());
                }
            };
            ImageLoader.getInstance().load(url, callback);
            // Waiting until the server has the first request ensures that download is in flight
            // when the second load is made, so the second load can join it.
            assertTrue(requested.await(5, TimeUnit.SECONDS));
            ImageLoader.getInstance().load(url, callback);
            // Polls for up to 150 rounds of 100 ms, about fifteen seconds, idling the main looper
            // each round in case the failures are posted there.
            for (int i = 0; i < 150 && errors.size() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, errors.size());
            assertEquals(402110, (int) errors.get(0));
            assertEquals(402110, (int) errors.get(1));
            // A single hit means the second load never opened its own connection.
            assertEquals(1, hits.get());

            ImageLoader.getInstance().load("", callback);
            // The empty URL's failure is read at index 2, after the two timeouts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(40219, (int) errors.get(2));
        } finally {
            // stop(0) shuts the server down at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
