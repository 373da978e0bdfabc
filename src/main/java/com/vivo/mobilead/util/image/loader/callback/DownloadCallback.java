package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An image-load callback under the names its users give it: a loaded bitmap is {@link #onSuccess}, a failure
 * {@link #onFail}.
 */
public abstract class DownloadCallback implements ImageLoadCallback {

    public abstract void onSuccess(String url, Bitmap bitmap);

    public abstract void onFail(VivoAdError error);

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onDataLoaded(String url, byte[] data, File file) {
    }

    @Override
    public void onLoadFailed(VivoAdError error) {
        onFail(error);
    }
}
