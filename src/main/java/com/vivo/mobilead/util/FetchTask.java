package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Reads a cached image for FileCache.load, scaled down to the requested width, and hands it to the callback
 * (null when it is not cached).
 */
public class FetchTask extends SafeRunnable {
    private final String key;
    private final int requestedWidth;
    private final LoadCallback callback;

    public FetchTask(String key, int requestedWidth, LoadCallback callback) {
        this.key = key;
        this.requestedWidth = requestedWidth;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        FileCache cache = FileCache.getInstance();
        Bitmap bitmap = cache.decodeBitmap(key, cache.calculateSampleSize(key, requestedWidth, 0));
        if (callback != null) {
            callback.onResult(key, bitmap);
        }
    }
}
