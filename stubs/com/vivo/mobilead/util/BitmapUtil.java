// Stand-in for the vendor ad service (not rebuilt): scales a bitmap and blurs it (a plain box blur on the caller's thread).
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    public interface BlurCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    public static void blur(Bitmap bitmap, float scale, int radius, BlurCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onFailed();
            return;
        }
        int w = Math.max(1, (int) (bitmap.getWidth() * scale));
        int h = Math.max(1, (int) (bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / Math.max(1, radius)),
                Math.max(1, h / Math.max(1, radius)), true);
        callback.onSuccess(Bitmap.createScaledBitmap(small, w, h, true));
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
