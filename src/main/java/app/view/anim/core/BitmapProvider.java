/*
 * Supplies a bitmap together with its width and height.
 */
package app.view.anim.core;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
    int getHeight();
    int getWidth();
}
