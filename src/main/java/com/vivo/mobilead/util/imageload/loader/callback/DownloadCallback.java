package com.vivo.mobilead.util.imageload.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

/**
 * An image-load callback whose users take the bitmap and the animated image's data as they need and name a
 * failure {@link #onFailed}.
 */
public abstract class DownloadCallback implements ImageLoadCallback {

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    @Override
    public void onDataLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }

    @Override
    public void onLoadFailed(VivoAdError error) {
        onFailed(error);
    }
}
