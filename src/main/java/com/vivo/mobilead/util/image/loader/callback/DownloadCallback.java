package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An image-load callback under the names its users give it: a loaded bitmap is {@link #onSuccess}, loaded
 * bytes (a GIF) {@link #onLoaded}, a failure {@link #onFail}; a user overrides the ones it needs.
 */
public abstract class DownloadCallback implements ImageLoadCallback {

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onFail(VivoAdError error) {
    }

    public void onLoaded(String url, byte[] data, File file) {
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onDataLoaded(String url, byte[] data, File file) {
        onLoaded(url, data, file);
    }

    @Override
    public void onLoadFailed(VivoAdError error) {
        onFail(error);
    }
}
