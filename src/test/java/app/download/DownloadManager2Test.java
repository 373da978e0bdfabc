package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void gameDownloadRunsTheWorkManagerJob() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The platform starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.yh.gwdmm.vivo.androidx-startup");
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            long workId = (int) NotificationHelper.getInstance(context).hashBytes(url.getBytes());
            List<DownloadEvent> events = new ArrayList<>();
            DownloadManager2.getInstance(context).addListener(workId, events::add);

            BaseAction.downloadApp(url);

            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end && (events.isEmpty()
                    || events.get(events.size() - 1).status == DownloadEvent.RUNNING)) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, requests.get());
            assertFalse(events.isEmpty());
            assertEquals(workId, events.get(0).getTaskId());
            // The file name is cut from the URL by hidden separators, so the target is the download folder
            // itself and the bytes cannot be written: the job stops there.
            DownloadEvent last = events.get(events.size() - 1);
            assertEquals(DownloadEvent.FAILED, last.status);
            assertTrue(last.file.isDirectory());
        } finally {
            server.stop(0);
        }
    }
}
