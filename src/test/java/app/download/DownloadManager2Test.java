/*
 * Tests a game download end to end. BaseAction.downloadApp starts the work, and DownloadManager2
 * reports DownloadEvents to a listener registered under a task id. A loopback JDK server answers
 * /game.apk with 20000 zero bytes and any other path with 404 and no body. A helper polls until
 * the last event is no longer RUNNING. The test then checks the saved file's name and size, and
 * that a missing file ends FAILED.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.core.callback.BaseAction;
import app.notification.NotificationHelper;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void gameDownloadWritesTheServedFileAndFailsOnAMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The platform starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.yh.gwdmm.vivo.androidx-startup");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean served = exchange.getRequestURI().getPath().equals("/game.apk");
            // The served path gets 20000 zero bytes; every other path gets an empty array.
            byte[] body = new byte[served ? 20000 : 0];
            // A length of -1 tells HttpServer that no body follows; 0 would start a chunked body
            // of unknown length.
            exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadEvent served = download(context, base + "/game.apk");
            assertEquals(DownloadEvent.SUCCESS, served.status);
            assertEquals("game.apk", served.file.getName());
            assertEquals(20000, served.file.length());
            assertEquals(DownloadEvent.FAILED, download(context, base + "/gone.apk").status);
        } finally {
            server.stop(0);
        }
    }

    private static DownloadEvent download(Context context, String url) throws Exception {
        // The task id is the notification helper's hash of the URL bytes, cast to int and then
        // widened to long. It must equal the id in the first event.
        long workId = (int) NotificationHelper.getInstance(context).hashBytes(url.getBytes());
        List<DownloadEvent> events = new ArrayList<>();
        // The listener is registered before the download starts so the first event is not missed.
        DownloadManager2.getInstance(context).addListener(workId, events::add);
        BaseAction.downloadApp(url);
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds. Each pass sleeps so the background work can progress, then
        // runs anything posted to the main looper. The loop stops once the newest event has a
        // status other than RUNNING.
        while (System.currentTimeMillis() < end && (events.isEmpty()
                || events.get(events.size() - 1).status == DownloadEvent.RUNNING)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(events.isEmpty());
        assertEquals(workId, events.get(0).getTaskId());
        // The last event carries the final status, SUCCESS or FAILED.
        return events.get(events.size() - 1);
    }
}
