package com.report;

import static org.junit.Assert.assertEquals;

import app.launch.SdkManager;

import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineCallTest {
    @Test
    public void reportReachesTheEngineOnlyOnceNativeIsOn() {
        Robolectric.buildActivity(GameActivity.class).setup();
        SdkManager.getInstance().initialized = false;
        ShadowLog.clear();
        ReportHelper.reportEventSafely(3, "{}");
        assertEquals(0, ShadowLog.getLogsForTag("GameEngine").size());

        SdkManager.getInstance().initialized = true;
        SdkManager.getInstance().setLogEnabled(true);
        ReportHelper.reportEventSafely(3, "{}");
        SdkManager.getInstance().initialized = false;
        assertEquals("com_report_ReportHelper.HALfMitcUyySh", ShadowLog.getLogsForTag("GameEngine").get(0).msg);
    }
}
