package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/**
 * Receives an image read from the file cache, or null when there is none.
 */
public interface LoadCallback {
    void onResult(String key, Bitmap bitmap);
}
