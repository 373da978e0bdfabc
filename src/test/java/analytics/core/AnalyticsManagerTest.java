/*
 * Checks that AnalyticsManager passes only registered monitor events to its appoint-event
 * listener. It also checks that an event posted while the listener is still running is delivered
 * once the listener returns. Consent is accepted before any event is sent. The listener records
 * each event as its name followed by the params map, then blocks on a latch, which keeps the first
 * dispatch running while the next event is posted.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.consent.ConsentManager;

import com.yh.gwdmm.vivo.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    // the monitored event's name is hidden; the string-hiding stand-in gives it as this token
    private static final String MONITORED = "HexDecryptUtils#200";

    @Test
    public void appEventsReachTheRouterWhitelistCallbackWithoutWaitingForALaterOne() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ConsentManager.getInstance(game).callback.onAccepted();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);
        // The listener waits up to 5 s on this latch after recording, holding the first dispatch
        // open.
        CountDownLatch nextPosted = new CountDownLatch(1);
        manager.setAppointEventListener((name, params) -> {
            heard.add(name + params);
            try {
                nextPosted.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("ad", "banner");
        manager.event(MONITORED, params);
        // Before registration the monitored name is not forwarded; the poll waits a full second
        // for nothing.
        assertNull(heard.poll(1, TimeUnit.SECONDS));

        manager.registerMonitorEvent(new ArrayList<>(Collections.singletonList(MONITORED)));
        // level_done is never registered, so the first entry heard must be the monitored event,
        // recorded as its name plus {ad=banner}.
        manager.event("level_done", params);
        manager.event(MONITORED, params);
        assertEquals(MONITORED + "{ad=banner}", heard.poll(5, TimeUnit.SECONDS));
        // an event posted while the last one is dispatched follows it without waiting for a later one
        params.put("ad", "reward");
        manager.event(MONITORED, params);
        nextPosted.countDown();
        assertEquals(MONITORED + "{ad=reward}", heard.poll(5, TimeUnit.SECONDS));
    }
}
