/*
 * Checks ImageLoader against a local HTTP server that serves one large JPEG after a 200 ms delay
 * and a 404 for any path ending in missing.jpg. Each test starts loads, then repeatedly idles
 * Robolectric's main looper until a Result callback arrives, and asserts how many requests reached
 * the server, what came back and whether every callback ran on the main thread. setUp builds the
 * server and tearDown stops it, so each test gets its own port and request count.
 */
package image.cache.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Started in setUp and stopped in tearDown; one server per test.
     */
    private HttpServer server;
    /**
     * Counts every request the server handles, including 404s, so a second download of the same
     * URL would show up here.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String base;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 1600x1200 is 1,920,000 pixels; the downsampling assertion allows at most 512*512 =
        // 262,144.
        Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(0xFF3366CC);
        big.compress(Bitmap.CompressFormat.JPEG, 90, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().endsWith("missing.jpg")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            try {
                Thread.sleep(200); // both requests below are made while the first is on the wire
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // URLs are built by appending a file name to this, for example base + "ad.jpg".
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 150 rounds, about 3 s of real sleep, without failing; the assertions that
        // follow report the failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            // Callbacks posted to the paused Robolectric main looper only run when it is idled, so
            // without this no callback would ever arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static class Result implements ImageLoader.ImageCallback {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        /**
         * Starts true and is ANDed on every callback, so it stays true only if all of them ran on
         * the main looper.
         */
        boolean onMain = true;

        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            bitmaps.add(bitmap);
        }

        @Override
        public void onLoadFailed(String url, String error) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            errors.add(error);
        }

        /**
         * True once any callback, success or failure, has arrived.
         */
        boolean done() {
            return bitmaps.size() + errors.size() > 0;
        }
    }

    @Test
    public void downloadsOnceForParallelRequestsDownsamplesAndReportsErrorsOnMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = ImageLoader.getInstance3();
        Result first = new Result();
        Result second = new Result();
        // Both calls go out before any waiting, while the first download is still inside the
        // server's 200 ms sleep.
        loader.loadFromUrl(context, base + "ad.jpg", first);
        loader.loadFromUrl(context, base + "ad.jpg", second);
        waitFor(() -> first.done() && second.done());
        // A single request shows that the second load did not fetch the URL again.
        assertEquals(1, requests.get());
        assertEquals(1, first.bitmaps.size());
        assertEquals(1, second.bitmaps.size());
        assertTrue(first.onMain && second.onMain);
        Bitmap bitmap = first.bitmaps.get(0);
        // Halving once gives 800x600 = 480,000 pixels, which still fails; 400x300 = 120,000
        // passes.
        assertTrue("downsampled to about 512x512 pixels", bitmap.getWidth() * bitmap.getHeight() <= 512 * 512);

        Result missing = new Result();
        loader.loadFromUrl(context, base + "missing.jpg", missing);
        waitFor(missing::done);
        // The 404 has to arrive as exactly one onLoadFailed call, not as a bitmap.
        assertEquals(1, missing.errors.size());
        assertTrue(missing.onMain);
    }

    @Test
    public void aCachedFileGoneSinceIsReportedOnMain() throws Exception {
        ImageLoader loader = ImageLoader.getInstance3();
        // the cache still names a file that has been deleted since (writing one needs a hidden digest name)
        loader.memoryCache.put(base + "gone.jpg", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone").getPath());
        Result gone = new Result();
        // The cached path names a file that does not exist, so reading it has to end in
        // onLoadFailed on the main thread rather than in an exception.
        loader.loadFromDisk(base + "gone.jpg", gone);
        waitFor(gone::done);
        assertEquals(1, gone.errors.size());
        assertTrue(gone.onMain);
    }
}
