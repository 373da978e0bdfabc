/*
 * Feeds a FloatLayerView the float-layer configs for scene 1 and steps the first argument of
 * fetchView, the play time, to see when a layer appears and when it ends. Of the two configs, the
 * one with an empty id never yields a layer. The "L1" config shows at time 2 and hides the content
 * view. At time 6 it is taken down, the content comes back and a single onAction carries its id.
 * The second test binds an ad with no configs and a null listener and gets no layer.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    @Test
    public void aLayerShowsInItsTimeWindowOverTheContentThenEnds() {
        Context context = RuntimeEnvironment.getApplication();
        AdModel ad = new AdModel();
        LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> configs = new LinkedHashMap<>();
        configs.put(1, new LinkedList<>(Arrays.asList(new FloatLayerConfig("", 0, 9, 1), new FloatLayerConfig("L1", 2, 5, 3))));
        ad.setFloatLayerConfigs(configs);
        List<String> actions = new ArrayList<>();
        List<Integer> reports = new ArrayList<>();
        FloatLayerView view = new FloatLayerView(context);
        view.bind(ad, null, null, new FloatLayerView.FloatLayerListener() {
            @Override
            public void onSceneReset(int scene) {
            }

            @Override
            public void onReport(int showCount, int closeTime, String floatLayerId) {
                reports.add(closeTime);
            }

            @Override
            public void onAction(String action, String floatLayerId) {
                actions.add(floatLayerId);
            }
        });
        View content = new View(context);

        // The same early time is fetched twice to show that a repeated call still yields nothing;
        // the first config, whose id is empty, gives no layer at time 1 either.
        assertNull(view.fetchView(1, 1, content));
        assertNull(view.fetchView(1, 1, content));
        // At time 2 the L1 layer is returned, reported as the current layer, and the content view
        // passed in is set to GONE beneath it.
        View layer = view.fetchView(2, 1, content);
        assertNotNull(layer);
        assertSame(layer, view.getCurrentFloatLayer());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("L1", view.getFloatLayerConfigInfo().getId());

        // Time 6 is past L1's window, which ends at 5. The call returns null, sets the content
        // back to VISIBLE and fires onAction once with "L1". onReport values are collected but not
        // asserted.
        assertNull(view.fetchView(6, 1, content));
        assertEquals(Arrays.asList("L1"), actions);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void anAdWithoutLayersGivesNoLayer() {
        FloatLayerView view = new FloatLayerView(RuntimeEnvironment.getApplication());
        view.bind(new AdModel(), null, null, null);
        // With no configs and a null listener, fetchView returns null even when the content view
        // passed in is null.
        assertNull(view.fetchView(1, 1, null));
    }
}
