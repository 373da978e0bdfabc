/*
 * Keeps a second map of CachedBitmap objects alongside the base bitmap cache, using the same
 * file-and-scale keys. It also tracks BitmapHolder bitmaps kept outside the cache, so one
 * recycleAll call releases both kinds. getOrCreateEntry first asks the base getBitmap to start
 * work, then returns the matching CachedBitmap. A successful load reaches onLoaded, which hands
 * that CachedBitmap to the host session as its frame listener.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.util.Log;

import app.ad.floating.AdEngine;

import java.util.HashMap;
import java.util.HashSet;

public class BitmapCacheManager extends BitmapManager implements LoadCallback, BitmapLoader {

    public HashSet<BitmapHolder> bitmapHolders = new HashSet<BitmapHolder>();

    /**
     * Keyed with the base makeKey, so a CachedBitmap and the CacheEntry for the same file and
     * scale share one key; nulled by destroy.
     */
    public HashMap<String, CachedBitmap> entriesByKey = new HashMap<String, CachedBitmap>();

    public AdEngine host;


    public BitmapCacheManager() {

    }

    public void setHost(AdEngine host) {
        this.host = host;
    }

    public synchronized CachedBitmap getOrCreateEntry(String file, float scale, int defaultLevel) {
        // Runs first so the base entry exists and, depending on the clamped level, measuring,
        // prefetching or decoding has started.
        getBitmap(file, scale, defaultLevel);

        String key = makeKey(file, scale);

        CachedBitmap entry = entriesByKey.get(key);
        if (entry == null) {
            entry = new CachedBitmap(this, file, scale);
            entriesByKey.put(key, entry);
        }

        return entry;
    }


    @Override
    public synchronized void destroy() {
        // The base destroy calls recycleAll through dynamic dispatch, so the override below also
        // recycles every holder.
        super.destroy();

        entriesByKey = null;
        host = null;
    }

    @Override
    public int getWidth(String file, float scale) {
        CacheEntry entry = peekEntry(file, scale);
        return entry.getWidth();
    }


    @Override
    public int getHeight(String file, float scale) {
        CacheEntry entry = peekEntry(file, scale);
        return entry.getHeight();
    }


    @Override
    public void recycleAll() {
        /**
         * Recycle all holder bitmaps.
         */

        for (BitmapHolder holder : bitmapHolders) {
            holder.recycle();
        }

        /**
         * Recycle all cached entries.
         */
        super.recycleAll();
    }


    /**
     * Holders are not CacheEntry objects, so they are tracked here for recycleAll to release.
     */
    public BitmapHolder createBitmapHolder(int width, int height, Bitmap.Config config) {

        BitmapHolder holder = new BitmapHolder(width, height, config);
        bitmapHolders.add(holder);

        return holder;
    }

    @Override
    public void onLoaded(String file, float scale, boolean res) {

        /**
         * Only successful loads are forwarded.
         */
        if (!res) {
            return;
        }

        try {
            // Loads that finish after destroy are ignored.
            if (entriesByKey == null || host == null) {
                return;
            }

            String key = makeKey(file, scale);

            CachedBitmap entry = entriesByKey.get(key);
            if (entry == null) {
                return;
            }

            // A failure in the session call is logged as a warning rather than thrown back to the
            // notifier.
            host.getSession().setFrameListener(entry);
        } catch (Exception e) {
            Log.w("BitmapCacheManager", "Could not set frame listener for " + file, e);
        }

    }

}
