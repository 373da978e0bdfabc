/*
 * Base timing for the key-frame animations: subclasses parse their frames and apply a time offset,
 * while tick turns uptime into a looping offset within getDuration.
 */
package app.animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

public abstract class TimedAnimation {

    public long pausedAt;
    /**
     * Holds the uptime at which the current cycle began, not a duration; resume shifts it forward
     * by the paused span.
     */
    public long elapsedTime;
    public boolean started;
    public boolean stopped;
    public boolean paused;

    public void resume() {
        if (paused) {
            paused = false;
            elapsedTime = elapsedTime + (SystemClock.uptimeMillis() - pausedAt);
        }
    }

    public void stop() {
        started = false;
        stopped = true;
    }

    public abstract void update(long elapsedTime);

    public abstract long getDuration();

    public abstract boolean parse(XmlPullParser pullParser);

    public void reset() {
        if (started) {
            started = false;
            update(0);
        }
    }

    public void tick() {
        if (!started) return;

        long thisTime = SystemClock.uptimeMillis() - elapsedTime;

        // Example: duration 1000 and a cycle that began at 5000; a tick at 6000 restarts the cycle
        // and updates at 0.
        if (thisTime >= getDuration() || thisTime < 0) {
            elapsedTime = SystemClock.uptimeMillis();
            thisTime = 0;
        }
        update(thisTime);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (stopped) {
            stopped = false;
        } else {
            elapsedTime = SystemClock.uptimeMillis();
            update(0);
        }
    }

    public void pause() {
        pausedAt = SystemClock.uptimeMillis();
        this.paused = true;
    }

}
