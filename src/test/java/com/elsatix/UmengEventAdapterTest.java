/*
 * Checks that UmengEventAdapter starts the Umeng config and game agents in legacy manual page
 * mode, forwards both pay overloads with their arguments in call order, and sends an event with
 * its id and extra parameters. The assertions read the calls back from static fields of the Umeng
 * classes.
 */
package com.elsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengEventAdapterTest {
    @Test
    public void initPaysAndEventsReachUmeng() {
        Context context = RuntimeEnvironment.getApplication();
        UmengEventAdapter adapter = new UmengEventAdapter();
        adapter.init(context);
        assertTrue(UMConfigure.initialized && UMGameAgent.initialized);
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);

        adapter.pay(6.0, 60.0, 2);
        adapter.pay(6.0, "gems", 3, 2.0, 2);
        // Each payment is stored as its arguments joined by commas, in call order, so index 0 is
        // the first pay call.
        assertEquals("6.0,60.0,2", UMGameAgent.payments.get(0));
        assertEquals("6.0,gems,3,2.0,2", UMGameAgent.payments.get(1));

        HashMap<String, String> extras = new HashMap<>();
        extras.put("score", "12");
        adapter.event(context, "level_done", extras);
        // Reads the last recorded event, the one the adapter just sent.
        MobclickAgent.Event last = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("level_done", last.id);
        assertEquals("12", last.params.get("score"));
    }
}
