/*
 * Checks the download module's config store and its network probe. The first test seeds a
 * SharedPreferences file before DownloadManager.init and expects ConfigManager to return the
 * seeded value, and the default for an absent key. The second serves a redirect to a plain page
 * from a local HttpServer and calls the probe before init, after init and once more on the same
 * network, counting the requests each call makes.
 */
package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {

    @Test
    public void configIsReadFromPrefsOnceTheDownloadModuleStarts() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is on disk before init reads the file.
        context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 251), Context.MODE_PRIVATE)
                .edit().putString("probe_host", "127.0.0.1").commit();
        DownloadManager.getInstance().init(context);
        assertEquals("127.0.0.1", ConfigManager.getInstance().getString("probe_host", "def"));
        // A key that was never written falls back to the supplied default.
        assertEquals("def", ConfigManager.getInstance().getString("missing", "def"));
    }

    @Test
    public void probeFollowsRedirectsAndDoesNotRepeatAFailureOnTheSameNetwork() throws Exception {
        final AtomicInteger redirects = new AtomicInteger();
        final AtomicInteger pages = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/redirect", exchange -> {
            redirects.incrementAndGet();
            exchange.getResponseHeaders().add("Location", "/page");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            pages.incrementAndGet();
            byte[] body = "no portal here".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            NetworkProbe probe = NetworkProbe.getBackupInstance();
            // The probe's url field is replaced so the probe targets the local redirect endpoint.
            probe.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/redirect";
            // Before init the probe returns false; the counts below show it sent no request then.
            assertFalse(probe.waitForReady(context));
            DownloadManager.getInstance().init(context);
            // After init one probe runs; it follows the redirect to the page and still reports
            // false.
            assertFalse(probe.waitForReady(context));
            // One hit each on /redirect and /page shows the redirect was followed once and that
            // the call before init sent nothing.
            assertEquals(1, redirects.get());
            assertEquals(1, pages.get());
            // same network, last probe failed: no new probe
            assertFalse(probe.waitForReady(context));
            // No new redirect hit shows the earlier failed result was reused.
            assertEquals(1, redirects.get());
        } finally {
            // Stopped in finally so that a failing assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
