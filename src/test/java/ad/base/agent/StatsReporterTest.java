/*
 * Collects reported event names by registering a listener with AnalyticsManager2, then feeds
 * StatsReporter twenty ad_show events one by one. BURST must be reported first at the tenth event,
 * both to the app's listener and into SolarEngine's tracked list. TWENTY_EVENTS must be reported
 * first at the twentieth.
 */
package ad.base.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.core.AnalyticsManager2;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    // the reported event names are hidden; the string-hiding stand-in gives them as these tokens
    private static final String BURST = "HexDecryptUtils#54";
    private static final String TWENTY_EVENTS = "Base64DecryptUtils#138";

    @Test
    public void burstsAndMilestonesAreReportedAsCounted() {
        List<String> reported = new CopyOnWriteArrayList<>();
        // Every reported event name is appended to reported, in order of reporting.
        AnalyticsManager2.getInstance2().registerListener("stats-test", (module, event) -> reported.add(event));
        StatsReporter reporter = new StatsReporter();
        // Nine events, one short of the burst, so BURST must not be reported yet.
        for (int i = 0; i < 9; i++) {
            reporter.onEvent("ad_show");
        }
        assertFalse(reported.contains(BURST));
        reporter.onEvent("ad_show");
        // once to the app's tracker, once to SolarEngine
        assertEquals(1, Collections.frequency(reported, BURST));
        // SolarEngine's list holds SECustomEventModel entries, hence the cast to read eventName.
        assertTrue(SolarEngineManager.getInstance().tracked.stream()
                .anyMatch(event -> BURST.equals(((SECustomEventModel) event).eventName)));

        // Events eleven to nineteen bring the count to 19, one short of the milestone.
        for (int i = 10; i < 19; i++) {
            reporter.onEvent("ad_show");
        }
        assertFalse(reported.contains(TWENTY_EVENTS));
        reporter.onEvent("ad_show");
        assertTrue(reported.contains(TWENTY_EVENTS));
    }
}
