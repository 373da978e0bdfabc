package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The outcome of loading one image: the error, or the bitmap, or the bytes/file of an animated image.
 */
public class LoadResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public File file;
    public byte[] bytes;
}
