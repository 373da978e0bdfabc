/*
 * Acts as the host side of an animated ad view. A ScrollController built from the context renders
 * the content and calls back into this engine. The engine forwards gestures, actions and reports
 * to the GestureListener handed to createView, and serves bitmaps from a BitmapCacheManager. It
 * also owns the side effects the content asks for: SoundPool playback keyed by sound path,
 * vibration, starting intents and a lazily created SensorHub. pauseAll and resumeAll switch the
 * running flag together with the session, and release tears everything down, after which the
 * bitmap calls return null.
 */
package app.ad.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.bitmap.cache.BitmapCacheManager;
import app.animation.host.ScrollController;
import app.sensor.events.SensorHub;
import app.view.anim.core.BitmapProvider;
import app.view.anim.core.BrowserCallback;
import app.view.anim.core.GestureListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AdEngine implements BrowserCallback {
    public Context context;
    public GestureListener listener;
    public BitmapCacheManager loader;
    public ScrollController session;
    /**
     * True between resumeAll and pauseAll; resumeActions does nothing while it is false, and
     * onPermissionRequest passes it to the SensorHub.
     */
    public boolean running;
    public SoundPool soundPool;
    /**
     * Maps a sound path to the sample id that SoundPool.load returned for it; created on first
     * load and dropped by release.
     */
    public HashMap<String, Integer> soundIds;
    public SensorHub actionPlayer;
    /**
     * Stream id from the last SoundPool.play call, or 0 when nothing is tracked; onProgress stops
     * this stream before a non-looping play.
     */
    public int activeStreamId;

    public View view;
    public int screenWidth;
    public int screenHeight;
    /**
     * Changed only through setMuted; while true, onProgress plays nothing.
     */
    public boolean muted = false;

    /**
     * The density argument becomes the session index. A width or height of 0 makes the engine use
     * the measured screen size instead of the given one.
     */
    public AdEngine(Context ctx, int density, int width, int height) {
        this.context = ctx;
        this.session = new ScrollController(this.context, this);
        this.session.setIndex(density);
        this.loader = new BitmapCacheManager();
        if (width == 0 || height == 0) {
            // Fall back to the physical screen size, shorter side first.
            this.measureScreen();
            width = this.screenHeight;
            height = this.screenWidth;
        }
        // Example: on a 1080 by 1920 display, measureScreen sets screenWidth 1920 and screenHeight
        // 1080, so the loader is given width 1080 and height 1920.
        this.loader.setScreenSize(width, height);
        this.loader.setLoadThreshold(0);
        this.loader.setHost(this);
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Wakes the loader when the session pauses; after release there is no loader, so this returns
     * early.
     */
    @Override
    public void onPause() {
        if (this.loader == null) {
            return;
        }
        this.loader.wakeLoader();
    }

    @Override
    public void onStop() {
        if (this.loader != null) {
            this.loader.setLoadDelay(300L);
        }
        if (this.listener != null) {
            this.listener.onStop();
        }
    }

    @Override
    public void onPermissionRequest(String permissions, String[] origins) {
        try {
            // The SensorHub is created on first use and reused. It is told whether the engine is
            // currently running.
            if (this.actionPlayer == null) {
                this.actionPlayer = new SensorHub(this.context, this.session);
            }
            // Any failure while creating or starting the sensor hub is swallowed.
            this.actionPlayer.startSensor(permissions, origins, this.running);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAction(String name, int first, int second, Map extras) {
        if (this.listener != null) {
            this.listener.onAction(name, first, second, extras);
        }
    }

    @Override
    public void reportMetric(String category, int first, int second, int third, Map context) {
        if (this.listener != null) {
            this.listener.reportMetric(category, first, second, third, context);
        }
    }

    /**
     * Both bitmap calls return null once release has cleared the loader; otherwise they delegate
     * to it unchanged.
     */
    @Override
    public BitmapProvider createBitmap(int width, int height, Bitmap.Config mode) {
        return this.loader == null ? null : this.loader.createBitmapHolder(width, height, mode);
    }

    @Override
    public BitmapProvider startAnimation(String key, float ratio, int totalFrames) {
        return this.loader != null ? this.loader.getOrCreateEntry(key,
                ratio, totalFrames) : null;
    }

    @Override
    public void onFormSubmit(String payload, int formId, String callbackId) {
        // A null payload is dropped before the listener sees it, and exceptions thrown by the
        // listener are swallowed.
        if (payload == null) {
            return;
        }
        try {
            if (this.listener != null) {
                this.listener.onFormSubmit(payload, formId, callbackId);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onFileChooser(String first, String[] firstValues, String second, String secondValues, String third, String fourth, String[] thirdValues, String[] fourthValues) {
    }

    @Override
    public void onIntent(Intent intent) {
        // Any exception from startActivity, such as no matching activity, is swallowed.
        try {
            this.context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onTimeout(long ms) {
        // Vibrates for ms milliseconds through the system vibrator service; a missing service or a
        // permission failure is printed, not thrown.
        try {
            ((Vibrator) this.context.getSystemService("vibrator")).vibrate(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgress(String mode, float volume, boolean enabled, boolean loop) {
        try {
            if (this.muted) {
                return;
            }
            // When loop is false, the tracked stream is stopped and forgotten first; when loop is
            // true, it keeps playing alongside the new one.
            if (!loop && this.activeStreamId != 0) {
                this.soundPool.stop(this.activeStreamId);
                this.activeStreamId = 0;
            }
            // Passed as SoundPool.play's loop count: -1 repeats until stopped, 0 plays once.
            int streamType = enabled ? -1 : 0;
            Integer streamId = this.soundIds == null ? null : this.soundIds.get(mode);
            // An unknown path is loaded through onNavigate, which also creates soundIds and
            // soundPool, then looked up again; any failure, including a null id, ends in the
            // catch.
            if (streamId == null) {
                this.onNavigate(mode);
                streamId = this.soundIds.get(mode);
            }
            // Priority 0 and rate 1.0; the returned stream id replaces activeStreamId.
            this.activeStreamId = this.soundPool.play(streamId, volume, volume, 0, streamType, 1.0F);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onNavigate(String path) {
        // Creates the map and a pool of at most 10 simultaneous streams on first use; loading the
        // same path again overwrites its stored id.
        try {
            if (this.soundIds == null) {
                this.soundIds = new HashMap<String, Integer>();
            }
            if (this.soundPool == null) {
                this.soundPool = new SoundPool(10, 3, 0);
            }
            this.soundIds.put(path, this.soundPool.load(path, 1));
        } catch (Throwable e) {
        }
    }

    @Override
    public void onLongPress(MotionEvent event, int scrollType, int extra) {
        if (this.listener != null) {
            this.listener.onLongPress(event, scrollType, extra);
        }
    }

    @Override
    public void onFling(MotionEvent motion, MotionEvent otherMotion,
                        float velocityX, float velocityY) {
        if (this.listener != null) {
            this.listener.onFling(motion, otherMotion, velocityX, velocityY);
        }
    }

    @Override
    public void onViewAttached(View attached, Map data) {
        if (this.listener != null) {
            this.listener.onViewAttached(attached, data);
        }
    }

    @Override
    public void onTouchDown(MotionEvent event, int first, int second) {
    }

    @Override
    public void onTouchMove(MotionEvent event, int first, int second) {
        if (this.listener != null) {
            this.listener.onTouchMove(event, first, second);
        }
    }

    @Override
    public void reportTiming(String name, int first, int second, int third, Map data) {
        if (this.listener != null) {
            this.listener.reportTiming(name, first, second, third, data);
        }
    }

    @Override
    public void reportEvent(String name, int first, int second, int third, Map data) {
        if (this.listener != null) {
            this.listener.reportEvent(name, first, second, third, data);
        }
    }

    /**
     * Synchronized so only one view is ever created; later calls replace the listener but return
     * the first view and ignore directory.
     */
    public synchronized View createView(String directory, GestureListener listener) {
        this.listener = listener;
        if (this.view == null) {
            this.view = this.session.createView(directory, listener);
        }
        return this.view;
    }

    public void pauseAll() {
        try {
            // Clears running, then finishes the session, pauses all sounds and pauses the action
            // player.
            this.running = false;
            this.session.finish();
            if (this.soundPool != null) {
                this.soundPool.autoPause();
            }
            this.stopActions();
        } catch (Throwable e) {
        }
    }

    public void resumeAll() {
        try {
            // running must be set before resumeActions(), which only acts while running is true.
            this.running = true;
            this.session.start();
            this.resumeActions();
        } catch (Throwable e) {
        }

    }

    /**
     * muted changes only while a session exists, and the session also gets mute_external as "1" or
     * "0". Muting auto-pauses every active stream; unmuting only clears the flag, so paused
     * streams stay paused.
     */
    public void setMuted(boolean value) {
        try {
            if (this.session != null) {
                this.muted = value;
                this.session.setEnabled(value);
                this.session.setAttribute("mute_external", value ? "1" : "0");
            }
            if (value && this.soundPool != null) {
                this.soundPool.autoPause();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * stopActions and resumeActions do nothing until onPermissionRequest has created the
     * SensorHub.
     */
    public final void stopActions() {
        if (this.actionPlayer != null) {
            this.actionPlayer.pauseAll();
        }
    }

    public final void resumeActions() {
        if (this.running) {
            if (this.actionPlayer != null) {
                this.actionPlayer.resumeAll();
            }
        }
    }

    /**
     * Stores the longer screen side in screenWidth and the shorter in screenHeight, whatever the
     * orientation. Without a context, both fields stay unchanged.
     */
    public final void measureScreen() {
        if (this.context == null) {
            return;
        }
        // getMetrics gives the display size without system decorations; the branches below replace
        // it where the platform exposes the full size.
        Display screenDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        screenDisplay.getMetrics(screenMetrics);
        int width = screenMetrics.widthPixels;
        int height = screenMetrics.heightPixels;
        // API 14 to 16 reach getRawWidth and getRawHeight by reflection; on failure, the metrics
        // values are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                width = (Integer) getRawWidth.invoke(screenDisplay);
                height = (Integer) getRawHeight.invoke(screenDisplay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // API 17 and later read getRealSize into a Point, with the same fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point point = new Point();
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(screenDisplay, point);
                width = point.x;
                height = point.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: a 1920 by 1080 reading and a 1080 by 1920 reading both give screenWidth 1920
        // and screenHeight 1080.
        int largeSize = Math.max(width, height);
        int smallSize = Math.min(width, height);
        largeSize = Math.max(largeSize, smallSize);
        smallSize = Math.min(largeSize, smallSize);
        this.screenHeight = smallSize;
        this.screenWidth = largeSize;
    }

    /**
     * Tears down in order: session reset, loader destroyed, sound pool and sample map dropped,
     * sensor hub paused and its readers cleared. The hub object itself is kept, and an exception
     * silently skips the remaining steps.
     */
    public void release() {
        try {
            session.reset();
            if (loader != null) {
                loader.destroy();
                loader = null;
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (soundIds != null) {
                soundIds.clear();
                soundIds = null;
            }
            stopActions();
            if (actionPlayer != null) {
                actionPlayer.clearReaders();
            }
            // Clearing view lets a later createView build a fresh one.
            view = null;
        } catch (Throwable e) {
        }

    }

    public ScrollController getSession() {
        return session;
    }
}
