/*
 * Checks that analytics calls reach the game engine only after consent. A report sent before
 * consent leaves no engine log entry. Accepting consent logs the analytics init call, and a later
 * report is logged too. Engine calls are read as log messages under the tag GameEngine.
 */
package com.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.consent.ConsentManager;

import com.yh.gwdmm.vivo.GameActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineCallTest {
    private static List<String> engineCalls() {
        return ShadowLog.getLogsForTag("GameEngine").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void analyticsInitAndReportsReachTheEngineOnceConsentIsGiven() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Drops the log entries from activity setup, so only calls after this point count.
        ShadowLog.clear();
        ReportHelper.reportEventSafely(3, "{}");
        assertFalse(engineCalls().contains("com_report_ReportHelper.HALfMitcUyySh"));

        // Calls the consent callback directly, with no dialog shown.
        ConsentManager.getInstance(game).callback.onAccepted();
        assertTrue(engineCalls().contains("com_talmetec_Analytics.QGuZrT"));
        ReportHelper.reportEventSafely(3, "{}");
        assertTrue(engineCalls().contains("com_report_ReportHelper.HALfMitcUyySh"));
    }
}
