/*
 * Loads native ads through AdViewsTest's helpers, with images from a local HTTP server serving a
 * generated PNG. It builds the app's ad views in the game activity, steps the main looper until
 * they have laid out, and then measures each visible part in screen pixels. onScreen requires a
 * view to be shown, non-empty and inside the display. assertApart requires that no two of the
 * given rectangles share area. Native graphics mode lets the test draw and compress a real bitmap,
 * and lets the views decode it.
 */
package ad.pair;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.interstitial.plaque.NativeAdManager;
import app.ad.base.AdLayer;
import app.ad.holder.NativeAdData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.splash.SplashAdActivity;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.yh.gwdmm.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad views the app shows, on a phone of 360 by 740 dp: the texts and controls their code fills are sized,
 * lie on the screen and do not lie on top of each other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AdLayoutsTest {

    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // a photo-like image: the image loader keeps small files on another path
        Bitmap image = Bitmap.createBitmap(480, 270, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves the PNG over a local HttpServer; tearDown stops it and clears adsdk.imageServer.
        server = AdViewsTest.serveImage(png.toByteArray(), new AtomicInteger());
        activity = AdViewsTest.startGame();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("adsdk.imageServer");
    }

    private static NativeAdData load(int id) throws InterruptedException {
        // Uses a new NativeAdManager for each load, so each id is loaded by its own controller.
        return AdViewsTest.loadNative(new NativeAdManager(), id).getNativeAd();
    }

    @Test
    public void splashScreenKeepsTheAdAndItsInfoBannerApartWithEachPartOnTheScreen() throws Exception {
        final NativeAdData data = load(300);
        new NativeAdView2(activity, data); // shown before, so its image is at hand
        AdViewsTest.waitFor(() -> data.getBigBitmap() != null);
        Intent intent = new Intent(activity, SplashAdActivity.class);
        // The value 300 is the id loaded above, so the splash shows that ad.
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 24), 300); // the extra's name the activity reads
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        AdViewsTest.waitFor(() -> splash.bannerContainer.getChildCount() > 0);
        // Runs the remaining posted layout work before anything is measured.
        shadowOf(Looper.getMainLooper()).idle();

        // The ad and its info banner must each lie on the screen and must not overlap; the
        // countdown only has to lie on the screen.
        assertApart(onScreen(splash.adContainer), onScreen(splash.bannerContainer));
        onScreen(splash.countdownView);
        View banner = splash.bannerContainer;
        assertApart(banner.findViewById(R.id.urp), banner.findViewById(R.id.tv_tittle),
                banner.findViewById(R.id.tv_desc), banner.findViewById(R.id.tv_btn));
    }

    @Test
    public void cardBottomAndBannerAdsShowTheirTextsAndCloseApart() throws Exception {
        int id = 100;
        // Each view type is built by reflection through its (Context, NativeAdData) constructor;
        // ++id loads ids 101, 102 and 103.
        for (Class<?> type : new Class<?>[] {NativeAdCardView.class, FullScreenAdView.class, NativeAdView.class}) {
            final NativeAdData data = load(++id);
            final View ad = (View) type.getConstructor(android.content.Context.class, NativeAdData.class)
                    .newInstance(activity, data);
            // Waits for the image and for the view to be attached to a parent before measuring.
            AdViewsTest.waitFor(() -> data.getBigBitmap() != null && ad.getParent() != null);
            shadowOf(Looper.getMainLooper()).idle();
            List<View> parts = new ArrayList<>();
            collectTexts(ad, parts);
            // Close controls count only when the view has them and they are shown.
            for (int close : new int[] {R.id.close_view, R.id.mix_img_close}) {
                View view = ad.findViewById(close);
                if (view != null && view.isShown()) {
                    parts.add(view);
                }
            }
            // The type's simple name labels the failure; a view with no shown text and no close
            // fails here.
            assertFalse(type.getSimpleName(), parts.isEmpty());
            assertApart(parts.toArray(new View[0]));
            ((AdLayer) ad).close();
        }
    }

    /**
     * Walks shown views depth-first: hidden subtrees are skipped, non-empty TextViews (buttons
     * included) are collected, and groups are descended.
     */
    private static void collectTexts(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Fails unless the view is shown, non-empty and wholly inside the display; a view 100 pixels
     * wide at x 1000 on a 1080-pixel screen ends at 1100 and fails.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        Rect screen = new Rect(0, 0, view.getResources().getDisplayMetrics().widthPixels,
                view.getResources().getDisplayMetrics().heightPixels);
        String what = name(view) + " at " + rect.toShortString();
        assertTrue(what, view.isShown() && !rect.isEmpty());
        assertTrue(what + " is off the screen", screen.contains(rect));
        return rect;
    }

    /**
     * Each view is measured once and compared with all before it, so 4 views give 6 checks;
     * Rect.intersects counts only shared area, so views that just touch, such as 0 to 10 and 10 to
     * 20, pass.
     */
    private static void assertApart(View... views) {
        Rect[] rects = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            rects[i] = onScreen(views[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(name(views[j]) + " and " + name(views[i]) + " overlap",
                        Rect.intersects(rects[i], rects[j]));
            }
        }
    }

    /**
     * Compares two rectangles the caller has already measured and checked with onScreen.
     */
    private static void assertApart(Rect first, Rect second) {
        assertFalse(first.toShortString() + " and " + second.toShortString() + " overlap", Rect.intersects(first, second));
    }

    private static String name(View view) {
        // Views without an id (View.NO_ID is -1) are named by toString; others by their resource
        // entry name.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }
}
