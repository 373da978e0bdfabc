/*
 * Contract for size lookups, callback registration, load notification and level-driven bitmap
 * requests keyed by file path and scale.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

public interface BitmapLoader {

    public int getWidth(String file, float scale);

    public int getHeight(String file, float scale);

    public void onLoaded(String file, float scale, boolean res);

    public Bitmap getBitmap(String file, float scale, int defaultLevel);

    public void load(String file, float scale, LoadCallback cb);
}
