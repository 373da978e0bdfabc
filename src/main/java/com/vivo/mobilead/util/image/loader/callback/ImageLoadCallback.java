package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * What ImageLoader hands a loaded image to: a bitmap, or the bytes/file of an animated one, or the error.
 */
public interface ImageLoadCallback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onDataLoaded(String url, byte[] data, File file);

    void onLoadFailed(VivoAdError error);
}
