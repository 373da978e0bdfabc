/*
 * Turns motion-sensor events into string attributes on a ScrollController, for a gyroscope or,
 * when none exists, the accelerometer. SensorHub calls dispatchValues for each matching event. It
 * writes the first three axes to keys 0–2, as low-pass-filtered accelerometer values or gyroscope
 * values scaled by 10. When a fourth key exists, processEvent also writes one magnitude to
 * keys[3]. For the accelerometer that magnitude is a tilt angle against a baseline; for the
 * gyroscope it is the largest integrated rotation angle, with state that persists between events
 * until reset.
 */
package app.sensor.events;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.animation.host.ScrollController;

public class GyroscopeReader extends SensorReader
{
    /**
     * Holds the running low-pass value per axis; it is allocated only once a sensor has been
     * found.
     */
    public float[] smoothed;
    private static final float SMOOTHING_FACTOR = 0.85f;
    
    public GyroscopeReader(ScrollController sink, String name, int sensorType, Sensor sensor, String[] keys, SensorManager sensorManager)
    {
		super(sink, name, sensorType, sensor, keys);
        
        try
        {
            // Fall back to the accelerometer when the requested sensor is unavailable
            if (this.sensor == null)
            {
                this.sensorType = Sensor.TYPE_ACCELEROMETER;
                this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (this.sensor == null) return;
            }
            
            smoothed = new float[3];
        }
        catch (Throwable e) {}
    }
    
    /**
     * Length of the window after motion starts in which large single-step jumps are dropped while
     * nothing has accumulated yet.
     */
    public static int resetIntervalMs = 250;
    public boolean hasAccumulated;
    
    public float accumulatedX, accumulatedY, accumulatedZ;
    public long lastTimestamp;

	/**
	 * Runs only when keys has a fourth entry, because dispatchValues gates the call and both
	 * branches write keys[3].
	 */
	public final void processEvent(SensorEvent event)
    {
	    try
	    {
            if (sensor == null)
                return;

            if (sensorType == Sensor.TYPE_ACCELEROMETER)
            {
                // We just get max value
                float x = (float) event.values[0],
                      y = (float) event.values[1],
                      z = (float) event.values[2];

                // The first event after reset stores the baseline and returns. prevX and prevY are
                // never updated afterwards, so later events measure change from this baseline.
                if (!hasPrevious)
                {
                    prevX = x;
                    prevY = y;

                    hasPrevious = true;
                    return;
                }

                if (keys.length > 3)
                {
                    float diffX = 0f, diffY = 0f;
                    diffX = Math.abs(prevX - x);

                    // With z negative, 19.6 (twice the 9.8 divisor) is added to the difference of
                    // absolute x values.
                    if (z < 0)
                        diffX = Math.abs(Math.abs(prevX) - Math.abs(x) + 19.6f);

                    diffY = Math.abs(prevY - y);
                    float max = Math.max(diffX, diffY);

                    // A difference of 9.8 maps to 90, so a difference of 4.9 gives 45.
                    float maxDegree = (max / 9.8f) * 90.0f;

                    sink.setAttribute(keys[3], "" + maxDegree);
                }
            }
            else if (sensorType == Sensor.TYPE_GYROSCOPE)
            {
                if (lastTimestamp != 0) 
                {
                    if (motionStartTime == 0)
                        motionStartTime = System.currentTimeMillis();
                    
                    // Event timestamps are in nanoseconds, so dT is in seconds; events 20 ms apart
                    // give 0.02.
                    final float dT = (event.timestamp - lastTimestamp) * 1e-9f;

                    // Rate in rad/s times dT gives radians, converted to degrees: 1 rad/s over
                    // 0.02 s is about 1.15 degrees.
                    float deltaX = (float)Math.toDegrees(event.values[0] * dT);
                    float deltaY = (float)Math.toDegrees(event.values[1] * dT);
                    float deltaZ = (float)Math.toDegrees(event.values[2] * dT);
                    
                    // Ignore large jumps shortly after motion starts until something has accumulated
                    if (!hasAccumulated && 
                            ((Math.abs(deltaX) > 3) || (Math.abs(deltaY) > 3) || (Math.abs(deltaZ) > 3)) && 
                            (System.currentTimeMillis() - motionStartTime) <= resetIntervalMs)
                    {
                        // Returning here skips the lastTimestamp update, so the next event's dT
                        // also spans the dropped one.
                        return;
                    }
                    
                    accumulatedX += deltaX;
                    accumulatedY += deltaY;
                    accumulatedZ += deltaZ;
                    
                    if (keys.length > 3)
                    {
                        // Return the max value
                        float absoluteX = Math.abs(accumulatedX),
                                absoluteY = Math.abs(accumulatedY),
                                absoluteZ = Math.abs(accumulatedZ);
                        // Reports the largest absolute accumulated angle on any axis, ignoring
                        // sign and which axis it is.
                        float max = Math.max(Math.max(absoluteX, absoluteY), absoluteZ);
                        
                        sink.setAttribute(keys[3], "" + max);
                    }

                    hasAccumulated = true;
                }
                
                lastTimestamp = event.timestamp;
            }
         }
         catch (final Exception ex) {}
    }
    
    public boolean hasPrevious = false;
    public float prevX = 0, prevY = 0;
    public long motionStartTime = 0;
    
    @Override
    public void dispatchValues(SensorEvent event) {
		try
		{
			for (int i = 0; i < 3; i++)
			{
				if (keys[i] == null)
					continue;

				if (sensorType == Sensor.TYPE_ACCELEROMETER) {
					// An exponential low-pass filter: from 0 with readings of 10, the output goes
					// 1.5, then 2.775, approaching 10.
					smoothed[i] = smoothed[i] * SMOOTHING_FACTOR
							+ event.values[i] * 0.15f;
					
                    sink.setAttribute(keys[i], "" + smoothed[i]);
				} else {
                    // Non-accelerometer values are sent unfiltered and scaled by 10.
                    sink.setAttribute(keys[i], "" + (event.values[i] * 10));
                }
			}
			
			if (keys.length > 3) {
			    processEvent(event);
			}
		} catch (Throwable ex) {}
	}
    
    @Override
    public void reset()
    {
        // Only the accelerometer baseline and the motion start time are cleared, so the next
        // accelerometer event captures a new baseline.
        super.reset();

        hasPrevious = false;
        motionStartTime = 0;
    }
}
