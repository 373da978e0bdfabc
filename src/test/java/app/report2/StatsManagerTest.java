/*
 * Checks that a finished level is stored as a pending stats record, sent on pause, kept when the
 * server answers the upload with an error, and removed once a later upload succeeds. A local HTTP
 * server answers the stats config and time requests and queues every POST body for the test
 * thread. The system property points the code at that server. Both background requests must finish
 * before the level is reported.
 */
package app.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ad.log.TimeSyncManager;
import app.device.storage.EventReporter;

import com.galvidor.GalviDor;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.sun.net.httpserver.HttpServer;
import com.yh.gwdmm.vivo.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    /**
     * Created inside the test, so its port is known only at run time; stop() shuts it down after
     * each test.
     */
    private HttpServer server;

    @After
    public void stop() {
        // Clears the property first, so no later test reaches a server that is no longer running.
        System.clearProperty(Utils.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void levelReportsAreCachedUploadedAndKeptWhenTheUploadFails() throws Exception {
        // The handler thread adds each POST body here, and poll with a timeout lets the test
        // thread wait for an upload that happens in the background.
        BlockingQueue<String> uploads = new ArrayBlockingQueue<>(8);
        // The index is Math.min(posts, 1), so the first POST gets 500 and every later POST gets
        // 200.
        int[] answers = {500, 200};
        // The count is held in a one-element array so the lambda can change it.
        int[] posts = {0};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server clock runs one hour ahead, so a working time sync should give an offset of
        // about 3600000 ms.
        long hourAhead = System.currentTimeMillis() + 3600000;
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // the stats config and the time sync each have their own path
            String reply = path.equals("/stats/config") ? "{\"blockList\":[\"boss-1\"]}"
                    : path.equals("/time") ? String.valueOf(hourAhead) : null;
            if (reply != null) {
                // reply.length() counts chars, and it matches the byte length because both replies
                // are ASCII.
                exchange.sendResponseHeaders(200, reply.length());
                exchange.getResponseBody().write(reply.getBytes("UTF-8"));
                exchange.close();
                return;
            }
            // Any request to another path that is not a POST gets 404.
            int code = 404;
            if ("POST".equals(exchange.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    in.transferTo(body);
                }
                code = answers[Math.min(posts[0]++, 1)];
                uploads.add(body.toString("UTF-8"));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GalviDor plugin = new GalviDor();
        plugin.init(activity);
        EventReporter reporter = EventReporter.getInstance();
        // The count is taken before the level report, because records may already exist.
        int before = reporter.countRecords();
        // Waits at most 50 × 100 ms = 5 s for both the time sync and the block list.
        for (int i = 0; i < 50 && !(TimeSyncManager.getInstance().timeSynced
                && RemoteConfigManager.getInstance().isInBlockList("boss-1")); i++) {
            Thread.sleep(100);
        }
        // The 60000 ms tolerance allows for the round trip of the time request.
        assertTrue(Math.abs(TimeSyncManager.getInstance().offset - 3600000) < 60000);
        assertTrue(RemoteConfigManager.getInstance().isInBlockList("boss-1"));

        plugin.finishLevel("level-3", "won");
        // The level is cached locally as one new record before any upload.
        assertEquals(before + 1, reporter.countRecords());

        // This first pause sends the upload that gets 500.
        plugin.onPause(activity);
        String failed = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull(failed);
        assertTrue(failed.contains("level-3") && failed.contains("won"));
        // The short wait lets the failure handling finish before the test checks that the record
        // is still there.
        Thread.sleep(200);
        assertEquals(before + 1, reporter.countRecords());

        // This second pause sends the record again, and the server now answers 200.
        plugin.onPause(activity);
        assertTrue(uploads.poll(10, TimeUnit.SECONDS).contains("level-3"));
        // Deletion can follow the response, so the test polls for up to 5 s.
        for (int i = 0; i < 50 && reporter.countRecords() > 0; i++) {
            Thread.sleep(100);
        }
        // The test expects 0, not before, so every pending record is gone, including any counted
        // in before.
        assertEquals(0, reporter.countRecords());
    }
}
