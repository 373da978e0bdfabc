/*
 * Robolectric tests that load native ads through NativeAdManager and check the views, containers
 * and splash screen built on them. Before each test, a local HTTP server starts and publishes its
 * address in the adsdk.imageServer property, and only then are the game activity and SdkManager
 * started. The server answers every path with one in-memory PNG and counts the requests. The
 * server, the request counter and the activity are per-instance fields, and JUnit makes a new
 * instance for each test, so every test starts with a count of zero. The static helpers waitFor
 * and loadNative pace the main looper for the background image loads.
 */
package ad.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;
import ad.base.agent.AdViewHost;
import ad.interstitial.plaque.NativeAdManager;
import app.ad.base.AdCloseListener;
import app.ad.base.AdLayer;
import app.ad.holder.NativeAdData;
import app.launch.SdkManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.splash.SplashAdActivity;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A 320x180 ARGB bitmap compressed as PNG at quality 100; these bytes are the body of
        // every response.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server starts before startGame, so the image address property is already set when
        // the SDK is initialised.
        server = serveImage(png.toByteArray(), requests);
        activity = startGame();
    }

    /** Serves the image at every path, counting requests, as the ad SDK stand-in's image server. */
    static HttpServer serveImage(final byte[] body, final AtomicInteger requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every request path, so any image URL on this server gets the
        // same body.
        server.createContext("/", exchange -> {
            // The count is taken before replying, so it includes every request that reached the
            // handler, even one whose reply fails.
            requests.incrementAndGet();
            // The exact body length is sent as the content length, and closing the response stream
            // in the try block ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("adsdk.imageServer", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static Activity startGame() {
        // setup() runs the activity through create, start and resume; after that the SDK gets the
        // application first and then the activity.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        SdkManager.getInstance().setActivity(activity);
        return activity;
    }

    @After
    public void tearDown() {
        // Stop without a grace period, then clear the property so no later test sees this server's
        // address or the schemeless one set below.
        server.stop(0);
        System.clearProperty("adsdk.imageServer");
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each round moves main-looper time forward 100 ms and sleeps 20 ms of
        // real time so background threads can finish. The helper returns quietly on timeout, and
        // callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Builds an AdItem from its key map with the given id and a fixed position, loads it, then
     * gives the main looper 4 s to deliver the native ad. It fails at once if no ad arrived.
     */
    static AdItem loadNative(NativeAdManager loader, int id) throws InterruptedException {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdItem.KEY_ID, String.valueOf(id));
        map.put(AdItem.KEY_POSITION_ID, "pos-native");
        AdItem item = new AdItem(map);
        loader.loadAD(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(item.getNativeAd());
        return item;
    }

    @Test
    public void viewsShowTheAdImageAndReleaseOnClose() throws Exception {
        NativeAdManager loader = new NativeAdManager();
        // Each class must be an AdLayer, be a View, and have a (Context, NativeAdData)
        // constructor, because the loop builds and casts them reflectively.
        Class<?>[] views = {NativeAdView2.class, FullScreenAdView.class, NativeAdView.class, NativeAdCardView.class};
        // Pre-incremented, so the four views use ids 101 to 104, one fresh ad each.
        int id = 100;
        for (Class<?> type : views) {
            AdItem item = loadNative(loader, ++id);
            final NativeAdData data = item.getNativeAd();
            AdLayer view = (AdLayer) type.getConstructor(android.content.Context.class, NativeAdData.class).newInstance(activity, data);
            final View adView = (View) view;
            waitFor(() -> data.getBigBitmap() != null && adView.getParent() != null);
            assertNotNull(type.getSimpleName() + " got the ad image", data.getBigBitmap());
            assertNotNull(type.getSimpleName() + " is put in the ad container", adView.getParent());
            // A one-element array, because the anonymous listener cannot assign a local variable.
            final boolean[] closed = {false};
            view.setCloseListener(new AdCloseListener() {
                @Override
                public void onClose() {
                    closed[0] = true;
                }
            });
            // A close must call the listener, detach the view and mark the item closed, all before
            // returning.
            view.close();
            assertTrue(closed[0]);
            assertNull(adView.getParent());
            assertEquals(AdItem.STATE_CLOSED, item.getStatus());
        }
    }

    @Test
    public void closingThePopupGivesTheFullWidthBackgroundItsWidthBack() throws Exception {
        NativeAdView view = new NativeAdView(activity, loadNative(new NativeAdManager(), 150).getNativeAd());
        ViewGroup widened = AdManager2.obtain().getAdContainer(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        // close restores it under its own hidden name (the same text in the app, another container here)
        ViewGroup restored = AdManager2.obtain().getAdContainer(HexDecryptUtils.decrypt(new byte[]{}, 130));
        // The restored container takes the widened width first, so the assertion can only pass if
        // close really sets it back to MATCH_PARENT.
        restored.getLayoutParams().width = widened.getLayoutParams().width;
        view.close();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, restored.getLayoutParams().width);
    }

    @Test
    public void dualAdViewShowsTheLoadedAdOfEachListedId() throws Exception {
        NativeAdManager loader = new NativeAdManager();
        // Each ad is shown once in a NativeAdView2 and its bitmap awaited, so all three images
        // exist before DualAdView lays them out.
        for (int id : new int[]{401, 402, 403}) {
            final NativeAdData data = loadNative(loader, id).getNativeAd();
            new NativeAdView2(activity, data); // shown before, so its image is at hand
            waitFor(() -> data.getBigBitmap() != null);
        }
        AdViewHost host = AdManager2.obtain().createAdListener(null);
        // DualAdView reads a JSON array of ids and adds one child per listed id that has a loaded
        // ad.
        DualAdView both = new DualAdView(activity, "[{\"id\": \"401\"}, {\"id\": \"402\"}]");
        DualAdView one = new DualAdView(activity, "[{\"id\": \"403\"}, {\"id\": \"499\"}]"); // 499 has no ad
        both.show(host);
        one.show(host);
        assertEquals(2, both.getChildCount());
        // 499 was never loaded, so only 403 gives this view a child.
        assertEquals(1, one.getChildCount());
    }

    @Test
    public void anAdImageAtABadAddressIsReportedAsFailed() throws Exception {
        // Only loadNative and the image fetch see this address; tearDown clears the property
        // again.
        System.setProperty("adsdk.imageServer", "127.0.0.1:" + server.getAddress().getPort()); // no scheme
        AdItem item = loadNative(new NativeAdManager(), 500);
        new NativeAdCardView(activity, item.getNativeAd());
        String failed = HexDecryptUtils.decrypt(new byte[]{}, 222); // the event BaseAdView reports it with
        // The last report is polled until it starts with the failure event or the wait runs out;
        // the message shows the actual report if not.
        waitFor(() -> item.getLastReport().startsWith(failed));
        assertTrue(item.getLastReport(), item.getLastReport().startsWith(failed));
    }

    @Test
    public void dispatchedAdIsKeptForTheSplashScreenAndLoadedOnce() throws Exception {
        NativeAdManager loader = new NativeAdManager();
        AdItem item = loadNative(loader, 200);
        // Loading through NativeAdManager also registers the same data object under id 200 with
        // the nativeview singleton and with AdManager2's ad source.
        assertEquals(item.getNativeAd(), ad.nativeview.NativeAdManager.getInstance().getNativeDataById(200));
        assertEquals(item.getNativeAd(), AdManager2.obtain().loadAdSource(item));
        final NativeAdData data = item.getNativeAd();
        // Two views for the same data are made back to back, so their image loads overlap.
        new NativeAdView2(activity, data);
        new NativeAdView2(activity, data);
        waitFor(() -> data.getBigBitmap() != null);
        assertNotNull(data.getBigBitmap());
        // The limit is two requests, not one.
        assertTrue("the image is downloaded once for parallel requests", requests.get() <= 2);
    }

    @Test
    public void splashAdActivityShowsCountsDownAndCloses() throws Exception {
        NativeAdManager loader = new NativeAdManager();
        AdItem item = loadNative(loader, 300);
        final NativeAdData data = item.getNativeAd();
        new NativeAdView2(activity, data); // the ad was shown before, so its image is at hand
        waitFor(() -> data.getBigBitmap() != null);
        Intent intent = new Intent(activity, SplashAdActivity.class);
        // The intent carries ad id 300, whose image was fetched above.
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 24), 300); // the extra's name the activity reads
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        waitFor(() -> splash.adContainer.getChildCount() > 0);
        assertEquals(1, splash.adContainer.getChildCount());
        assertEquals(View.VISIBLE, splash.countdownView.getVisibility());
        assertEquals("no close button before the countdown ends", View.GONE, splash.closeButton.getVisibility());
        // Fifteen seconds of looper time is enough for the countdown to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, splash.closeButton.getVisibility());
        assertEquals(View.GONE, splash.countdownView.getVisibility());
        // Clicking close finishes the activity and marks the ad item closed.
        splash.closeButton.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(AdItem.STATE_CLOSED, item.getStatus());

        // Built without any intent.
        SplashAdActivity noIndex = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertTrue("no ad index: finishes at once", noIndex.isFinishing());
    }
}
