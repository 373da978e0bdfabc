/*
 * Checks that SolarEngineAdapter, once set up and run through ModuleInitializer, starts the engine
 * and tells its finish listener exactly once. An event handed to the adapter afterwards should go
 * straight to the engine, leaving nothing pending.
 */
package com.evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.init.ModuleInitializer;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolarEngineAdapterTest {
    @Test
    public void initStartsSolarEngineThenTracksEvents() {
        Context context = RuntimeEnvironment.getApplication();
        SolarEngineAdapter adapter = new SolarEngineAdapter();
        int[] finished = {0};
        // The listener only counts its calls, so the test can check that finish happens exactly
        // once.
        SolarEngineAdapter.setFinishListener(() -> finished[0]++);
        adapter.init(context);
        // The adapter is registered by init and then started by initSafely.
        ModuleInitializer.getInstance().initSafely();
        SolarEngineAdapter.handleEventFrom(adapter, "level_5");
        SolarEngineManager engine = SolarEngineManager.getInstance();
        assertTrue(engine.initialized && adapter.sdkInitialized);
        // no attribution service: the adapter finishes without one
        assertEquals(1, finished[0]);
        // An empty pending list shows the event was tracked at once, not queued.
        assertEquals(0, SolarEngineAdapter.getPendingEvents(adapter).size());
        // The newest tracked entry should be the custom event for level_5.
        SECustomEventModel tracked = (SECustomEventModel) engine.tracked.get(engine.tracked.size() - 1);
        assertEquals("level_5", tracked.eventName);
    }
}
