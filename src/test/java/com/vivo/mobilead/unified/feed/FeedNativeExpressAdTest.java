/*
 * Initialises AdManager, loads a FeedNativeExpressAd and checks that the load ends in a single
 * onAdFailed carrying KsAdSDK.NO_AD and a readable message. RecordingListener logs each callback
 * name in arrival order and keeps every error passed to it. NativeExpressAdImplTest reuses it.
 */
package com.vivo.mobilead.unified.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedNativeExpressAdTest {

    /** The app's side: records what the express ad hands it. */
    static class RecordingListener implements UnifiedVivoNativeExpressAdListener {
        /**
         * One entry per callback, in arrival order, so its size counts callbacks of every kind.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Grows only in onAdFailed, so index 0 is the first failure.
         */
        final List<VivoAdError> failures = new ArrayList<>();

        @Override public void onAdReady(VivoNativeExpressView view) { events.add("ready"); }
        @Override public void onAdFailed(VivoAdError error) { events.add("failed"); failures.add(error); }
        @Override public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
        @Override public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
        @Override public void onAdClose(VivoNativeExpressView view) { events.add("close"); }
    }

    @Test
    public void kuaishouNoAdReachesTheListenerAsALoadFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // AdManager is initialised with the application and an app id before the ad is created and
        // loaded.
        AdManager.getInstance().init(app, "app-1");
        RecordingListener listener = new RecordingListener();
        FeedNativeExpressAd ad = new FeedNativeExpressAd(app, new AdParams.Builder("1001").build());
        ad.setExpressAdListener(listener);

        ad.loadAd();
        // Idling the main looper runs whatever the load posted there before the assertions read
        // the listener.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback arrives: the failure, with no ready or show before it.
        assertEquals(1, listener.events.size());
        // the code goes through StringTable.parseHexIntC, whose prefix is hidden: it comes out unchanged
        assertEquals(KsAdSDK.NO_AD, listener.failures.get(0).getCode());
        assertEquals("no ad: the Kuaishou SDK is not in this app", listener.failures.get(0).getMsg());
    }
}
