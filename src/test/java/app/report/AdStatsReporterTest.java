/*
 * Checks AdStatsReporter.reportAdDetails against the settings held in SdkManager's config. With no
 * config nothing is reported. With the setting's second flag at 0 no event is queued. With it at
 * 1, an event is queued in EventTracker carrying the ad's id, material, source and pending error
 * code. The error code is sent once and reset to 0, so the next report leaves it out. Each check
 * runs the main looper and searches only from the queue index taken just before the call.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.launch.SdkManager;
import app.popup.XmlDomReader;

import com.talmetec.tracker.EventTracker;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdStatsReporterTest {
    // config key, JSON keys, the event and its field names are hidden; the string-hiding stand-in gives these tokens
    private static final String SETTING = "HexDecryptUtils#26";
    private static final String EVENT = "Base64DecryptUtils#35";
    private static final String NAME = "HexDecryptUtils#225";
    private static final String AD_ID = "Base64DecryptUtils#140";
    private static final String ERROR = "Base64DecryptUtils#64";

    @Test
    public void adDetailsAreReportedOnlyWhenEnabledWithThePendingErrorOnce() {
        RuntimeEnvironment.getApplication();
        // the app ships no game settings file: with none, nothing is reported (checked first)
        b ad = new b("ad-1", 3, 120, true, new w("{\"HexDecryptUtils#215\":\"mat-9\"}"), new b.a("src"), null);
        // Called before any config is set, so this call must return without reporting.
        AdStatsReporter.reportAdDetails(ad);
        // A fresh XmlDomReader gives an empty values map that the test fills with the setting.
        SdkManager.getInstance().config = new XmlDomReader();
        SdkManager.getInstance().getConfig().values.put(SETTING,
                "{\"Base64DecryptUtils#103\":1,\"HexDecryptUtils#236\":0}");
        AdStatsReporter.reportAdDetails(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the second flag at 0, no matching event is anywhere in the queue.
        assertNull(reported(0));

        SdkManager.getInstance().getConfig().values.put(SETTING,
                "{\"Base64DecryptUtils#103\":1,\"HexDecryptUtils#236\":1}");
        AdStatsReporter.pendingErrorCode = 40218;
        // The index is taken before the call, so only events queued by this call are searched.
        int before = queued();
        AdStatsReporter.reportAdDetails(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HashMap<String, String> first = reported(before);
        assertEquals("HexDecryptUtils#251", first.get(NAME));
        assertEquals("ad-1", first.get(AD_ID));
        assertEquals("mat-9", first.get("HexDecryptUtils#233"));
        assertEquals("src", first.get("Base64DecryptUtils#43"));
        assertEquals("40218", first.get(ERROR));
        // Sending the error code resets the pending value to 0.
        assertEquals(0, AdStatsReporter.pendingErrorCode);

        before = queued();
        AdStatsReporter.reportAdDetails(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second report is built with no pending code, so it has no error field.
        assertFalse(reported(before).containsKey(ERROR));
    }

    // the analytics service (AnalyticsServiceImpl at start) queues the event in EventTracker
    @SuppressWarnings("unchecked")
    private static HashMap<String, String> reported(int from) {
        List<Map.Entry<String, HashMap<String, String>>> queue = EventTracker.getPendingEvents(EventTracker.getInstance());
        // Holds the list's monitor while scanning, so a writer that locks the same list cannot
        // change it during the loop.
        synchronized (queue) {
            for (int i = from; i < queue.size(); i++) {
                if (EVENT.equals(queue.get(i).getKey())) {
                    return queue.get(i).getValue();
                }
            }
        }
        // Null means no matching event was queued at or after the given index.
        return null;
    }

    private static int queued() {
        // The queue size becomes the starting index for the next search.
        return EventTracker.getPendingEvents(EventTracker.getInstance()).size();
    }
}
