package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.consent.ConsentManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.yh.gwdmm.vivo.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @Test
    public void deviceReportedAndTheServersIdParsedCachedAndReused() throws Exception {
        ContextHolder.cachedId = null;
        // the app's start: the Application, the launcher, the user accepts the consent screen
        Robolectric.buildActivity(GameActivity.class).setup();
        if (ConsentManager.instance != null && ConsentManager.instance.callback != null) {
            ConsentManager.instance.callback.onAccepted();
        }
        for (int i = 0; i < 3; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable startupFault) {
                // another area's start-up task must not stop this one
            }
        }
        assertNotNull("the ad SDK's start runs the anti-fraud init", VivoAntiFraud.option);
        DeviceIdCollector collector = DeviceIdCollector.getInstance();
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        assertEquals("no id yet", "", collector.getFirstAvailableId());

        // the request body: the device's state from the collectors
        JSONObject report = new JSONObject(provider.getSourceId());
        assertTrue(report.has("storage") && report.has("battery") && report.has("sensors") && report.has("window")
                && report.has("screen") && report.has("environment") && report.has("ids"));

        // the server's answer: an id is cached and handed to the callback
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        VivoAntiFraud.setServerIdCallback(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String id) {
                results.add(id);
            }

            @Override
            public void onError(int code) {
                results.add(code);
            }
        });
        String idKey = HexDecryptUtils.decrypt(new byte[]{}, 160);
        String valueKey = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        assertFalse("an answer without an id", provider.parseResponse(new JSONObject().put(idKey, new JSONObject())));
        assertTrue(provider.parseResponse(new JSONObject().put(idKey, new JSONObject().put(valueKey, "server-id"))));
        assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).endsWith("server-id"));
        assertEquals("server-id", ContextHolder.cachedId);
        assertEquals("server-id", collector.getHashedValue());
        assertEquals("server-id", collector.getFirstAvailableId());

        // reused: from memory, else from the collector's store; a caller that does not wait gets it at once
        assertTrue(provider.getDeviceIdentifier().endsWith("server-id"));
        ContextHolder.cachedId = null;
        assertTrue(provider.getDeviceIdentifier().endsWith("server-id"));
        assertEquals("server-id", ContextHolder.cachedId);
        VivoAntiFraud.IDeviceIdCallback callback = VivoAntiFraud.getServerIdCallback();
        provider.requestDeviceId(callback, false);
        assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).endsWith("server-id"));
    }
}
