/*
 * Checks how DeviceIdManager derives androidId: a name-based UUID of the given string, and
 * otherwise one built from Build.SERIAL followed by Build.ID.
 */
package device.identity;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    /**
     * Name-based UUID of the string's bytes; equal inputs give equal ids, so expected values can
     * be computed here.
     */
    private static String nameId(String source) {
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }

    @Test
    public void idComesFromTheSourceOrElseFromDeviceValues() {
        RuntimeEnvironment.getApplication();
        DeviceIdManager manager = new DeviceIdManager();
        manager.updateAdvertisingId("device-123", true);
        assertEquals(nameId("device-123"), manager.androidId);

        // no usable source: the id is made from the serial number and build id
        DeviceIdManager fallback = new DeviceIdManager();
        // With retryCount at 1 and an empty source, the test expects the id to come from the
        // device values.
        fallback.retryCount = 1;
        fallback.updateAdvertisingId("", true);
        assertEquals(nameId(Build.SERIAL + Build.ID), fallback.androidId);
    }
}
