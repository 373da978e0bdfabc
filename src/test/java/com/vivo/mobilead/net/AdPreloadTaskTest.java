/*
 * Runs a local server that answers every request with 500 and checks AdPreloadTask. An image url
 * is tried three times, then fails the listener with code 40216 and never reports loaded. A null
 * url fails with 402122 without any request. call returns 1 in both cases.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdPreloadTaskTest {

    @Test
    public void failingServerIsRetriedThenReportedAsRequestError() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A 500 with no body, so each attempt fails on its status.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            AdManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "app-1");
            AtomicReference<AdError> failed = new AtomicReference<>();
            AtomicInteger loaded = new AtomicInteger();
            AdListener listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded.incrementAndGet();
                }

                @Override
                public void onAdFailed(AdError error) {
                    failed.set(error);
                }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            assertEquals(Integer.valueOf(1), new AdPreloadTask("image", url, listener).call());
            // Three hits from one call show that the task retries within call before returning.
            assertEquals(3, hits.get());
            assertEquals(40216, failed.get().getErrorCode());
            assertEquals(0, loaded.get());

            // Cleared so that the next assert sees only the second task's error.
            failed.set(null);
            assertEquals(Integer.valueOf(1), new AdPreloadTask("image", null, listener).call());
            assertEquals(402122, failed.get().getErrorCode());
            // Hits stay at 3, so the null url failed before any request.
            assertEquals(3, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
