/*
 * Covers two load paths of NativeExpressAdImpl using the feed test's RecordingListener. An empty
 * position id fails inside loadAd itself with code 402116, with no looper idling needed. The
 * position id "2001" produces no callback at all and leaves a last report that starts with
 * loadRequest and the id.
 */
package com.vivo.mobilead.unified.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noPositionIdFailsWith402116() {
        FeedNativeExpressAdTest.RecordingListener listener = new FeedNativeExpressAdTest.RecordingListener();
        NativeExpressAdImpl ad = new NativeExpressAdImpl(app, new AdParams.Builder("").build());
        ad.setExpressAdListener(listener);

        // The failure is checked without idling any looper, so it has to reach the listener
        // synchronously.
        ad.loadAd();

        assertEquals(1, listener.events.size());
        assertEquals(402116, listener.failures.get(0).getCode());
    }

    @Test
    public void loadWithAPositionIdWaitsInTheAdLoaderForAnAdapter() {
        FeedNativeExpressAdTest.RecordingListener listener = new FeedNativeExpressAdTest.RecordingListener();
        NativeExpressAdImpl ad = new NativeExpressAdImpl(app, new AdParams.Builder("2001").build());
        ad.setExpressAdListener(listener);

        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        // no ad network hands the loader an adapter (Ad.factory is null): the load is queued, nothing answers
        assertTrue(listener.events.isEmpty());
        // Only the newest report's prefix is checked, so the fields after the id may vary.
        List<String> reported = ReportUtils.reported();
        assertTrue(reported.get(reported.size() - 1).startsWith("loadRequest[2001, "));
    }
}
