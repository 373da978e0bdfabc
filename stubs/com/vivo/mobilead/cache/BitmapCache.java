// Stand-in for the vendor ad service (not rebuilt): a memory cache of loaded images by URL.
package com.vivo.mobilead.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap get(String url) {
        return url == null ? null : bitmaps.get(url);
    }

    public synchronized void put(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
