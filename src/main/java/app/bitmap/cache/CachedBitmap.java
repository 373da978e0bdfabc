/*
 * Adapts one path and scale in a BitmapLoader to BitmapProvider. Construction queries the loader
 * and starts a load with this object as the callback. onLoaded, size and bitmap requests are
 * forwarded to the loader with the same path and scale.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import app.view.anim.core.BitmapProvider;

public class CachedBitmap implements BitmapProvider, LoadCallback {
   public BitmapLoader cache;
   public String       path;
   public float        scale;

   public CachedBitmap(BitmapLoader cache, String path, float scale) {
      this.cache = cache;
      this.path = path;
      this.scale = scale;

      cache.getBitmap(path, scale, 1);
      this.cache.load(path, scale, this);
   }

   @Override
   public void onLoaded(final String path, final float scale, final boolean wasDownloaded) {
      cache.onLoaded(path, scale, wasDownloaded);
   }

   @Override
   public int getWidth() {
      return cache.getWidth(path, scale);
   }

   @Override
   public int getHeight() {
      return cache.getHeight(path, scale);
   }

   @Override
   public Bitmap getBitmap() {
      return cache.getBitmap(path, scale, 0);
   }
}
