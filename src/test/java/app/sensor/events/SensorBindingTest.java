/*
 * Checks that an accelerometer SensorBinder declared in scene XML registers the scene's SensorHub
 * as a listener on resume, writes chosen event values into named scene variables, and unregisters
 * on pause. send() delivers a fake reading through the Robolectric sensor shadow.
 */
package app.sensor.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.animation.host.Scenes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SensorBindingTest {

    /**
     * Builds an accelerometer event from the given axes with a fixed timestamp and hands it to
     * every registered listener. The default accelerometer must have been added first.
     */
    public static void send(SensorManager manager, float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{x, y, z}).setTimestamp(1).build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    @Test
    public void theAccelerometerDrivesTheVariablesOfItsSensorBinder() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this, getDefaultSensor returns null and send() cannot build an event.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Index 3 lies past the three raw axes, and the test expects an angle there, not a raw
        // reading.
        Scenes scene = new Scenes("<Scene><Binders><SensorBinder type='accelerometer'>"
                + "<Variable index='0' name='ax'/><Variable index='1' name='ay'/><Variable index='3' name='tilt'/>"
                + "</SensorBinder></Binders></Scene>");
        SensorHub hub = scene.engine.actionPlayer;
        // the hub makes its reader on a thread of its own
        for (int i = 0; i < 200 && !hub.readers.containsKey("accelerometer"); i++) {
            // Polls for up to 200 × 10 ms = 2 s.
            Thread.sleep(10);
        }
        // The listener check comes after resumeAll, the point at which the test expects the hub to
        // register.
        scene.engine.resumeAll();
        assertTrue(shadowOf(manager).hasListener(hub));

        send(manager, 9.8f, 2f, 0f);
        // 9.8 → 1.47 and 2 → 0.3 both equal 0.15 × the raw value, so both bound axes are scaled by
        // the same factor.
        assertEquals(1.47f, Float.parseFloat(scene.get("ax")), 0.001f);
        assertEquals(0.3f, Float.parseFloat(scene.get("ay")), 0.001f);
        // the first reading is the baseline of the tilt angle: half a g away is 45 degrees
        send(manager, 4.9f, 2f, 0f);
        assertEquals(45f, Float.parseFloat(scene.get("tilt")), 0.01f);

        // Pausing must remove the hub from the sensor manager.
        scene.engine.pauseAll();
        assertFalse(shadowOf(manager).hasListener(hub));
    }
}
