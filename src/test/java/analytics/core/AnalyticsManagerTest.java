package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yh.gwdmm.vivo.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    // the monitored event's name is hidden; the string-hiding stand-in gives it as this token
    private static final String MONITORED = "HexDecryptUtils#200";

    // the dispatch thread hears of new events only while it waits: let it drain the queue and wait again
    private static void awaitIdle(AnalyticsManager manager) throws Exception {
        Field threadField = AnalyticsManager.class.getDeclaredField("dispatchThread");
        Field queueField = AnalyticsManager.class.getDeclaredField("pendingEvents");
        threadField.setAccessible(true);
        queueField.setAccessible(true);
        Thread thread = (Thread) threadField.get(manager);
        List<?> queue = (List<?>) queueField.get(manager);
        for (int i = 0; i < 500 && (thread.getState() != Thread.State.WAITING || !queue.isEmpty()); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void appEventsReachTheRouterWhitelistCallback() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.init();
        BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);
        manager.setAppointEventListener((name, params) -> heard.add(name + params));
        awaitIdle(manager);

        HashMap<String, String> params = new HashMap<>();
        params.put("ad", "banner");
        manager.event(MONITORED, params);
        assertNull(heard.poll(1, TimeUnit.SECONDS));
        awaitIdle(manager);

        manager.registerMonitorEvent(new ArrayList<>(Collections.singletonList(MONITORED)));
        manager.event("level_done", params);
        manager.event(MONITORED, params);
        assertEquals(MONITORED + "{ad=banner}", heard.poll(5, TimeUnit.SECONDS));
        assertNull(heard.poll(500, TimeUnit.MILLISECONDS));
    }
}
