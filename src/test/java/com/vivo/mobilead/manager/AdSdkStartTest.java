/*
 * Starts the game activity, then calls the app's SDK manager and ad agent lifecycle hooks as the
 * app's start would. It drains the main looper and checks that the SDK's AdManager has a context
 * and an app id and that the cache exists.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.launch.SdkManager;

import com.vivo.mobilead.cache2.CacheManager;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkStartTest {

    @Test
    public void theAdLayersStartInitialisesTheSdkParts() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().applicationOnCreate(app);
        SdkManager.getInstance().setActivity(activity);
        // This is the agent layer's AdManager, a different class from the SDK's AdManager asserted
        // on below.
        ad.base.agent.AdManager.obtainManager().applicationOnCreate(app);
        ad.base.agent.AdManager.obtainManager().activityOnCreate(activity);
        // Drained so that work posted during the hooks has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdManager.getInstance().getContext());
        assertNotNull(AdManager.getInstance().getAppId());
        assertNotNull(CacheManager.getCache());
    }
}
