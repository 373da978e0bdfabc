/*
 * Boots the SDK manager and the ad manager through their application and activity hooks, as the
 * app would at start. It then checks that the download module is initialised and that the HTTP DNS
 * resolver, called with a null app key, answers localhost synchronously.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.launch.SdkManager;

import com.vivo.ic.dm.DownloadManager;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsStartTest {

    @Test
    public void theAdSdkStartInitialisesTheResolverAndDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The application hooks run before the activity hooks, in the order Android calls them.
        SdkManager.getInstance().applicationOnCreate(app);
        SdkManager.getInstance().setActivity(activity);
        ad.base.agent.AdManager.obtainManager().applicationOnCreate(app);
        ad.base.agent.AdManager.obtainManager().activityOnCreate(activity);
        // Runs the start work posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadManager.getInstance().isInit());
        // no config server set: the resolver runs on local DNS under the app's own key
        String[] ips = new String[0];
        // Polls up to 200 times, 50 ms apart (about 10 s), because the resolver may not be ready
        // straight after start.
        for (int i = 0; i < 200 && ips.length == 0; i++) {
            ips = HttpDnsSDKService.getIpsByHostSync(null, "localhost");
            Thread.sleep(50);
        }
        assertArrayEquals(new String[]{"127.0.0.1"}, ips);
    }
}
