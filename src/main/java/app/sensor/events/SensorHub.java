/*
 * Owns one SensorManager listener and routes its events to SensorReader objects keyed by sensor
 * name. startSensor resolves a lower-case name such as "gyroscope" to an Android sensor type. On a
 * background thread it builds a reader and stores it in readers, registering it right away when
 * activate is set. onSensorChanged hands each event to every reader whose sensorType matches the
 * event's sensor. pauseAll and resumeAll use each reader's active flag to unregister or
 * re-register it. Access to readers is synchronized on the map.
 */
package app.sensor.events;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.animation.host.ScrollController;

public class SensorHub implements SensorEventListener {
	public HashMap<String, SensorReader> readers = new HashMap<String, SensorReader>();

	public Context c;
	public ScrollController sink;

	/**
	 * Maps lower-case names taken from Sensor TYPE_ constants to their int values; filled once by
	 * initSensorTypes.
	 */
	public HashMap<String, Integer> sensorTypes;

	public SensorManager sensorManager;

	public SensorHub(Context ctx, ScrollController sink) {
		this.sink = sink;
		c = ctx;
		sensorManager = (SensorManager) c
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public void startSensor(final String sensorName, final String[]keys, final boolean activate) { 
		try {
			initSensorTypes();

			if (readers == null)
				readers = new HashMap<String, SensorReader>();

			if (sensorManager == null)
				sensorManager = (SensorManager) c
						.getSystemService(Context.SENSOR_SERVICE);

			if (sensorManager == null)
				return;
			
			// The reader is built and registered off the caller's thread; the readers lock orders
			// this against event dispatch.
			new Thread() {
				@Override
				public void run() {
					try {
						synchronized (readers) {
							// An unknown name yields 0, and getDefaultSensor is then asked for
							// that type.
							int type = lookupType(sensorName);

							Sensor sensor = sensorManager
									.getDefaultSensor(type);
							
							SensorReader reader;
							
							// Gyroscope reader falls back to the accelerometer
							// when no gyroscope is available
							if (sensorName.equals("gyroscope"))
							    reader = new GyroscopeReader(sink, sensorName, type, sensor, keys, sensorManager);
							else if (sensorName.equals("accelerometer"))
							    reader = new GyroscopeReader(sink, sensorName, type, sensor, keys, sensorManager); 
							else
							    reader = new SensorReader(sink, sensorName, type, sensor, keys);

							// A reader with no sensor is never stored, so a missing sensor simply
							// has no effect.
							if (sensorManager == null || reader.sensor == null
									|| reader.active)
								return;

							// With activate false the reader is stored inactive, and resumeAll
							// registers it later.
							if (activate) {
								reader.active = true;

								reader.reset();

								sensorManager.registerListener(SensorHub.this,
										reader.sensor,
										SensorManager.SENSOR_DELAY_UI);
							}

							// A second start with the same name replaces the stored reader.
							readers.put(sensorName, reader);

						}

					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				};
			}.start();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the lookup once; later calls return as soon as the map is non-empty.
	 */
	public final void initSensorTypes() {
		if (sensorTypes != null && sensorTypes.size() > 0)
			return;

		sensorTypes = new HashMap<String, Integer>();
		try {
			Field[] types = Sensor.class.getFields();
			for (Field f : types) {
				String tn = f.getName();
				if (tn.startsWith("TYPE_")) {
					try {
						// Strips the prefix and lower-cases the rest, so TYPE_GYROSCOPE becomes
						// "gyroscope".
						String type = tn.substring(5);
						String lcType = type.toLowerCase(Locale.US);
						int iType = f.getInt(null);
						sensorTypes.put(lcType, iType);
					} catch (Throwable ignored) {
						ignored.printStackTrace();
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unregisters this listener from every sensor and drops the map; startSensor creates a new
	 * one.
	 */
	public void clearReaders() {
		try {
			if (readers != null && readers.size() > 0) {
				if (sensorManager != null)
					sensorManager.unregisterListener(this);
				readers.clear();
				readers = null;
			}
		} catch (Throwable ex) {
		}
	}

	public final int lookupType(String type) {
		Integer iType = sensorTypes.get(type);

		if (iType == null)
			return 0;

		return iType;
	}

	/**
	 * Re-registers every stored inactive reader with a sensor, resetting it first so stale
	 * baselines are discarded.
	 */
	public void resumeAll() {
		try {
			if (readers == null || readers.size() <= 0)
				return;

			for (Map.Entry<String, SensorReader> entry : readers.entrySet()) {
				SensorReader rd = entry.getValue();
				if (sensorManager == null || rd == null || rd.sensor == null
						|| rd.active)
					continue;

				rd.active = true;
				rd.reset();
				sensorManager.registerListener(this, rd.sensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		} catch (Throwable ex) {
		}
	}

	/**
	 * Unregisters only the active readers, leaving them stored for resumeAll.
	 */
	public void pauseAll() {
		try {
			if (readers == null || readers.size() <= 0)
				return;

			for (Map.Entry<String, SensorReader> entry : readers.entrySet()) {
				SensorReader rd = entry.getValue();
				if (sensorManager == null || rd == null || rd.sensor == null
						|| rd.active == false)
					continue;

				rd.active = false;
				sensorManager.unregisterListener(this, rd.sensor);
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (sink == null) {
			return;
		}

		try {
			// A local reference means clearReaders setting the field to null cannot break the loop
			// below.
			HashMap<String, SensorReader> rs = readers;
			if (rs == null || rs.size() <= 0)
				return;

			synchronized (rs) {
			for (Map.Entry<String, SensorReader> entry : rs.entrySet()) {
				SensorReader rd = entry.getValue();
				// Matching is by sensorType, so a gyroscope reader that fell back to the
				// accelerometer receives accelerometer events.
				if (rd == null || event.sensor.getType() != rd.sensorType)
					continue;

				rd.dispatchValues(event);
			}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
