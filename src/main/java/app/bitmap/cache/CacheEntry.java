/*
 * Holds the bitmap for one file and scale, its known or estimated size, and the callbacks waiting
 * on it. The bitmap and size are guarded by the entry's own monitor, while the callback set is
 * guarded by locking the set. Notifying callbacks therefore does not block bitmap reads. Callbacks
 * are held weakly, so registering does not keep a listener alive.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class CacheEntry {

    public Bitmap bitmap;
    public String file;
    public float scale;

    /**
     * WeakReference does not override equals, so the set cannot detect duplicates itself;
     * addCallback compares referents by hand.
     */
    public HashSet<WeakReference<LoadCallback>> callbacks = new HashSet<WeakReference<LoadCallback>>();

    /**
     * -1 means not yet known; hasSize requires both to be set.
     */
    public int width = -1, height = -1;

    public CacheEntry(String file, float scale) {
        this.file = file;
        this.scale = scale;
    }


    /**
     * Callbacks run on the caller's thread while the set is locked; collected references are
     * skipped, not removed.
     */
    public void notifyCallbacks(boolean res) {
        synchronized (callbacks) {
            Iterator<WeakReference<LoadCallback>> iter = callbacks.iterator();
            while (iter.hasNext()) {

                WeakReference<LoadCallback> callback = iter.next();
                LoadCallback cb = callback.get();
                if (cb != null) {
                    cb.onLoaded(file, scale, res);
                }
            }
        }
    }

    public void addCallback(LoadCallback cb) {
        synchronized (callbacks) {
            boolean dup = false;

            Iterator<WeakReference<LoadCallback>> iter = callbacks.iterator();
            while (iter.hasNext()) {
                WeakReference<LoadCallback> callback = iter.next();
                // Compared by identity, so registering the same listener twice keeps one
                // reference.
                if (callback.get() == cb) {
                    dup = true;
                    break;
                }
            }

            if (!dup) {
                callbacks.add(new WeakReference<LoadCallback>(cb));
            }
        }
    }


    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Overwrites any estimated size with the real bitmap size; passing null keeps the old size.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void recycle() {
        if (bitmap == null) {
            return;
        }

        bitmap.recycle();
        bitmap = null;
    }


    public synchronized boolean hasSize() {
        return width != -1 && height != -1;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    /**
     * Rebuilds the set from live references and returns how many remain, 0 when all were
     * collected.
     */
    public int removeDeadCallbacks() {
        synchronized (callbacks) {
            HashSet<WeakReference<LoadCallback>> newCallbacks = new HashSet<WeakReference<LoadCallback>>();

            Iterator<WeakReference<LoadCallback>> iter = callbacks.iterator();
            while (iter.hasNext()) {
                WeakReference<LoadCallback> callback = iter.next();
                if (callback.get() != null) {
                    newCallbacks.add(callback);
                }
            }

            callbacks.clear();
            callbacks.addAll(newCallbacks);

            return callbacks.size();
        }
    }
}
