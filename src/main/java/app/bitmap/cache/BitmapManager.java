/*
 * Caches decoded bitmaps per file path and scale. Decoding happens either on the caller's thread
 * or on one background HandlerThread, and results go to weakly held callbacks on the main thread.
 * getBitmap looks up or creates a CacheEntry and records its size. By request level it then
 * prefetches file bytes, queues a decode on LoadHandler, or decodes at once. Finished decodes go
 * through postNotify, which posts notifyListeners to the main looper. entries, entryList and
 * entrySizes are shared between threads and guarded by this object's monitor.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapManager {

    public BitmapDecoder handler;
    public LoadHandler loadHandler;
    public TaskHandler pendingCancelHandler;
    public TaskHandler cancelHandler;
    /**
     * Keyed by makeKey and holding every requested entry, while entryList and entrySizes only
     * receive entries whose size getBitmap recorded.
     */
    public HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
    public HandlerThread workerThread;
    public FileBytesCache fileCache = new FileBytesCache();
    public BitmapCache decoder = new BitmapCache();
    /**
     * Used by postNotify so posted notifications run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of first requests decoded synchronously in low memory mode
     */
    public int loadThreshold = 1;

    /**
     * Entry cache list
     */
    public ArrayList<CacheEntry> entryList = new ArrayList<CacheEntry>();
    /**
     * Estimated memory size of each cached entry
     */
    public HashMap<CacheEntry, Long> entrySizes = new HashMap<CacheEntry, Long>();

    /**
     * Stay -1 until setScreenSize; decodes and sizes requested with scale -1 use these values.
     */
    public int screenWidth = -1, screenHeight = -1;
    /**
     * Bounds into which getBitmap clamps every requested level.
     */
    public int maxLevel = 4;
    public int minLevel = 0;
    public boolean lowMemoryMode = false;

    /**
     * Starts at -1 so the first getBitmap call sees count 0; with the default loadThreshold of 1,
     * only that first request is forced to level 4 in low memory mode.
     */
    public int requestCounter = -1;
    public boolean destroyed = false;
    /**
     * When false, enqueueLoad queues nothing, so levels 2 and 3 have no effect.
     */
    public boolean enabled = true;

    public BitmapManager() {
        startWorker();
    }

    /**
     * Called from the constructor so the looper exists before any LoadHandler is built; getLooper
     * blocks until the thread has started.
     */
    public final void startWorker() {
        workerThread = new HandlerThread("BitmapManager", -1);
        workerThread.start();
    }

    /**
     * Releases a LoadHandler that is waiting out its delay, so the next queued job proceeds at
     * once.
     */
    public synchronized void wakeLoader() {
        if (loadHandler == null) {
            return;
        }

        loadHandler.wake();
    }

    /**
     * The delay applies once: the next handled message waits up to this many milliseconds or until
     * wakeLoader, then clears the flag so later messages run without waiting.
     */
    public synchronized void setLoadDelay(long delay) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }

        loadHandler.setDelay(delay);
    }

    /**
     * Sets quit, so messages still delivered return early and a decode finishing afterwards is
     * recycled instead of stored.
     */
    public synchronized void quitLoadHandler() {
        if (loadHandler != null) {
            loadHandler.cancel(true);
            loadHandler = null;
        }
    }

    public synchronized void setLoadThreshold(int threshold) {
        loadThreshold = threshold;
    }

    /**
     * Cancel all pending jobs.
     */
    public synchronized void cancelAll() {
        /**
         * Cancel pending job.
         */
        cancelPending();
        /**
         * Drop all cached file bytes.
         */
        fileCache.clear();
    }

    /**
     * Releases all bitmaps and stops the worker thread.
     */
    public synchronized void destroy() {
        // Set first so notifications posted by recycleAll below, and by any late worker decode,
        // are dropped.
        destroyed = true;
        // Stopped before recycling so the worker cannot attach a new bitmap to an entry after it
        // is recycled; the worker's quit check runs under this same monitor.
        quitLoadHandler();
        recycleAll();
        cancelAll();
        workerThread.quit();
        clearMessages();
        entries.clear();
        fileCache.clear();
        // With the decoder gone, decodeBitmap returns null for every later call.
        decoder = null;
        entryList.clear();
        entrySizes.clear();
    }

    public final synchronized void clearMessages() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Only registers the callback; no decode starts here, so cb fires when another request for the
     * same key finishes or recycleAll releases that entry.
     */
    public void load(String file, float scale, LoadCallback cb) {

        CacheEntry entry = getEntry(file, scale, true);
        entry.addCallback(cb);
    }


    /**
     * Message what 0 only reads the file bytes into fileCache; what 1 decodes the bitmap.
     */
    public final synchronized void enqueueLoad(CacheEntry entry, boolean bytesOnly) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }

        if (!enabled) {
            return;
        }


        int what = bytesOnly ? 0 : 1;

        // An identical message for the same entry still waiting means nothing is added, so
        // repeated level 2 or 3 requests queue one job per entry and kind.
        if (loadHandler.hasMessages(what, entry)) {
            return;
        }

        Message msg = loadHandler.obtainMessage(what, entry);
        loadHandler.sendMessage(msg);
    }

    /**
     * Fills outWidth and outHeight from the header without allocating pixels.
     */
    public final BitmapFactory.Options readBounds(String file) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opt);
        return opt;
    }


    /**
     * Returns null when destroy cleared the decoder or when decoding throws anything, errors
     * included, since Throwable is caught.
     */
    public final Bitmap decodeBitmap(String file, float scale) {

        int width = 0, height = 0;
        // Scale -1 means fit the screen, so the current screen size is passed; any other scale
        // passes 0 and 0.
        if (scale == -1) {
            synchronized (this) {
                width = screenWidth;
                height = screenHeight;
            }
        }

        Bitmap bmp = null;
        try {
            if (decoder != null) {
                bmp = decoder.decode(file, scale, width, height, fileCache.getBytes(file));
            }
        } catch (Throwable e) {

        }


        return bmp;
    }


    /*
     * Levels: 0 returns only a cached bitmap, 1 also measures the image,
     * 2 prefetches the file bytes and 3 decodes in the background,
     * 4 decodes synchronously.
     */
    public Bitmap getBitmap(String file, float scale, int level) {
        synchronized (this) {
            int count = ++requestCounter;

            // With the default bounds, a request for level 7 becomes 4 and level -2 becomes 0.
            if (level > maxLevel) {
                level = maxLevel;
            } else if (level < minLevel) {
                level = minLevel;
            }

            // The first loadThreshold requests over this manager's lifetime decode synchronously
            // whatever level was asked, because requestCounter is not reset.
            if (lowMemoryMode) {
                if (count < loadThreshold) {
                    level = 4;
                }
            }
        }

        CacheEntry entry = getEntry(file, scale, true);
        // A cached bitmap is returned at once, whatever the level.
        Bitmap bmp = entry.getBitmap();
        if (bmp == null) {
            if (level != 0) {
                try {
                    // Level 4 skips measuring because setBitmap after the decode stores the real
                    // size; scale -1 takes the screen size and ignores the bounds read.
                    if (level != 4 && !entry.hasSize()) {
                        BitmapFactory.Options opt = readBounds(file);
                        if (scale == -1) {
                            int width, height;
                            synchronized (this) {
                                width = screenWidth;
                                height = screenHeight;
                            }
                            entry.setSize(width, height);
                        } else {
                            // Rounded half up: a 101x60 image at scale 0.5 gives 51x30.
                            entry.setSize((int) (opt.outWidth * scale + 0.5f), (int) (opt.outHeight * scale + 0.5f));
                        }

                        int pixels = entry.getWidth() * entry.getHeight();

                        synchronized (this) {
                            if (!entrySizes.containsKey(entry)) {
                                // Recorded once per entry at four bytes per pixel, so 51x30 gives
                                // 6120; the entry also joins entryList, which recycleAll walks.
                                entrySizes.put(entry, pixels * 4L);
                                entryList.add(entry);
                            }
                        }
                    }
                } catch (Exception e) {

                }

                // A failure while measuring was swallowed above, so queuing still happens; queuing
                // errors are swallowed the same way.
                try {
                    if (level == 2) {
                        enqueueLoad(entry, true);
                    } else if (level == 3) {
                        enqueueLoad(entry, false);
                    }
                } catch (Exception e) {
                }

                // Decodes on the calling thread; on success the entry takes the real size and a
                // success notification is posted to the main thread.
                if (level == 4) {
                    bmp = decodeBitmap(file, scale);
                    if (bmp != null) {
                        entry.setBitmap(bmp);

                        int pixels = entry.getWidth() * entry.getHeight();

                        synchronized (this) {
                            if (!entrySizes.containsKey(entry)) {
                                entrySizes.put(entry, pixels * 4L);
                                entryList.add(entry);
                            }
                        }

                        postNotify(file, scale, true);
                    }
                }

                // Re-read so a bitmap the worker stored meanwhile is returned even when this call
                // only queued work.
                bmp = entry.getBitmap();
            }
        }

        return bmp;
    }


    /**
     * getEntry runs without create, so a notification never adds an entry; when every callback has
     * been collected, none is called.
     */
    public final void notifyListeners(final String file, final float scale, final boolean res) {

        if (destroyed) {
            return;
        }

        CacheEntry entry = getEntry(file, scale, false);
        if (entry == null) {
            return;
        }

        if (entry.removeDeadCallbacks() == 0) {
            return;
        }

        entry.notifyCallbacks(res);
    }

    public final void postNotify(final String file, final float scale, final boolean res) {
        if (destroyed) {
            return;
        }

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                notifyListeners(file, scale, res);
            }
        });
    }

    public synchronized void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        if (screenWidth == 480 && screenHeight == 853) {
            // 480x853 is stored as 480x854
            this.screenHeight = 854;
        }
    }

    /**
     * Handles queued messages one at a time on the worker looper; its own monitor guards the delay
     * handshake, and the final store takes the manager's monitor.
     */
    public class LoadHandler extends Handler {

        public volatile boolean quit = false;
        public volatile boolean waiting = false;
        public volatile long delay = 0;

        public LoadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only what 0 messages, the byte prefetches, are removed; queued decode messages are still
         * delivered and return at the quit check.
         */
        public synchronized void cancel(boolean quit) {
            this.quit = quit;
            wake();
            removeMessages(0);
        }

        public synchronized void setDelay(long delay) {
            this.waiting = true;
            this.delay = delay;
        }

        public synchronized void wake() {
            waiting = false;
            notify();
        }

        @Override
        public void handleMessage(Message msg) {

            if (quit) {
                return;
            }

            synchronized (this) {
                // wait releases this monitor so wake can end the delay early; a delay of 0 skips
                // waiting but still clears the flag.
                if (waiting) {
                    try {
                        if (delay > 0) {
                            wait(delay);
                        }
                    } catch (InterruptedException e) {
                    }
                    waiting = false;
                }

            }

            if (quit) {
                return;
            }

            CacheEntry entry = (CacheEntry) msg.obj;
            // An entry that already has a bitmap, for example from a level 4 decode, is skipped.
            Bitmap bmp = entry.getBitmap();
            if (bmp != null) {
                return;
            }


            boolean cacheBytesOnly = msg.what == 0;
            if (cacheBytesOnly) {
                // The result is discarded; the call only fills fileCache so a later decode reads
                // the bytes from memory.
                fileCache.getBytes(entry.file);
            } else {
                bmp = decodeBitmap(entry.file, entry.scale);
                if (bmp != null) {
                    // quit is checked again under the manager's monitor, which quitLoadHandler
                    // also holds, so a bitmap decoded after shutdown is recycled instead of
                    // stored.
                    synchronized (BitmapManager.this) {
                        if (quit) {
                            bmp.recycle();
                            return;
                        }

                        entry.setBitmap(bmp);
                    }
                    postNotify(entry.file, entry.scale, true);
                }
            }
        }

    }

    public class TaskHandler extends Handler {
        public void cancel(boolean eof) {
            throw new NullPointerException();
        }
    }

    public class BitmapDecoder extends Handler {
    }



    /**
     * With create false, an unknown key gives null; a created entry stays in entries until destroy
     * clears them.
     */
    public final synchronized CacheEntry getEntry(String file, float scale, boolean create) {
        String key = makeKey(file, scale);
        CacheEntry entry = entries.get(key);

        if (create && entry == null) {
            entry = new CacheEntry(file, scale);
            entries.put(key, entry);
        }

        return entry;
    }

    /**
     * Float formatting gives keys such as "img.png_1.0" for scale 1 and "img.png_-1.0" for the
     * screen-fit scale.
     */
    public String makeKey(String file, float scale) {
        return file + "_" + scale;
    }

    /**
     * Never creates, so the result may be null.
     */
    public synchronized CacheEntry peekEntry(String file, float scale) {
        String key = makeKey(file, scale);
        CacheEntry entry = entries.get(key);

        return entry;
    }

    /**
     * Each listed entry loses its bitmap and its callbacks are sent res false; the entries stay in
     * the maps and can be loaded again.
     */
    public synchronized void recycleAll() {
        cancelLoading();

        for (int i = 0; i < entryList.size(); i++) {
            CacheEntry cacheEntry = entryList.get(i);

            cacheEntry.recycle();
            postNotify(cacheEntry.file, cacheEntry.scale, false);
        }
    }


    public final synchronized void cancelPending() {
        if (pendingCancelHandler != null) {
            pendingCancelHandler.cancel(true);
            throw new NullPointerException();
        }
    }

    public final synchronized void cancelLoading() {
        if (cancelHandler != null) {
            cancelHandler.cancel(true);
            throw new NullPointerException();
        }
    }


}
