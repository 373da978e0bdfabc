/*
 * Base reader that writes each raw event value to the ScrollController under the key at the same
 * index. Subclasses override reset and dispatchValues.
 */
package app.sensor.events;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.animation.host.ScrollController;

public class SensorReader {
	public ScrollController sink;
	public int sensorType;
	public Sensor sensor;
	public boolean active;
	public String[] keys;

	public SensorReader(
			ScrollController sink, String name, int sensorType, Sensor sensor,
			String[] keys) {
		this.sink = sink;
		this.sensorType = sensorType;
		this.sensor = sensor;
		if (keys != null)
			this.keys = keys.clone();
	}

	public void reset() {}

	public void dispatchValues(SensorEvent event) {
		try {
			if (keys == null || keys.length <= 0)
				return;

			// A null key skips its axis; an index past the end of keys throws, and the catch ends
			// the pass.
			for (int i = 0; i < event.values.length; i++) {
				if (keys[i] == null)
					continue;

				sink.setAttribute(keys[i], "" + event.values[i]);
			}
		} catch (Throwable ex) {}
	}
}
