/*
 * Caches decoded bitmaps by path and scale. getOrCreate finds or makes one CacheEntry per key
 * under the cache lock. The entry's decode returns its bitmap while it is still held and not
 * recycled; otherwise it decodes the given bytes, falls back to bytes from FileBytesCache, then
 * resizes. Bitmaps are only weakly held, so they are decoded again once collected.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCache {

   public HashMap<String, CacheEntry> entries;

   public BitmapCache() {
      entries = new HashMap<>();
   }

   /**
    * Width and height are not part of the key, so an entry keeps the size from its first call; for
    * example ("bg.png", 0.5) gives "bg.png_0.5".
    */
   public String keyFor(final String path, final float scale) {
      return path + "_" + scale;
   }

   public final CacheEntry getOrCreate(final String path, final float scale, int width, int height) {
      String key = keyFor(path, scale);
      synchronized (this) {
         if (entries.get(key) == null) {
            entries.put(key, new CacheEntry(path, scale, width, height));
         }
         return entries.get(key);
      }
   }

   public Bitmap decode(final String path, final float scale, int width, int height, final byte[] data) {
      return getOrCreate(path, scale, width, height).decode(data);
   }

   /**
    * Blocking
    */
   public class CacheEntry {
      public WeakReference<Bitmap> cachedBitmap;
      public String                path;
      public float                 scale;
      public int                   width;
      public int                   height;

      public CacheEntry(final String path, final float scale, int width, int height) {
         this.path = path;
         this.scale = scale;
         this.width = width;
         this.height = height;
      }

      /**
       * Synchronized per entry, so callers for the same key wait while one decodes; a null data
       * returns null unless a live bitmap is cached.
       */
      public synchronized Bitmap decode(final byte[] data) {

         if (cachedBitmap != null) {
            final Bitmap bitmap = cachedBitmap.get();
            if (bitmap != null && !bitmap.isRecycled()) {
               return bitmap;
            }
         }

         if (data == null)
            return null;

         Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
         if (bitmap == null) {
            FileBytesCache cache = new FileBytesCache();
            final byte[] data2 = cache.getBytes(path);
            bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length);
         }
         if (bitmap == null)
            return null;

         // a scale of -1 (or a 480x854 target) scales to the exact width and height
         if (scale != -1 && (this.width != 480 || this.height != 854)) {
            if (scale != 1) {
               Matrix matrix = new Matrix();
               matrix.postScale(scale, scale);
               Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
               bitmap.recycle();
               bitmap = bmp;
            }
         } else {
            if (bitmap.getWidth() != this.width || bitmap.getHeight() != this.height) {
               Bitmap bmp = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
               bitmap.recycle();
               bitmap = bmp;
            }
         }

         cachedBitmap = new WeakReference<>(bitmap);
         // The local bitmap still holds a strong reference here, so get() returns the new bitmap.
         return cachedBitmap.get();
      }

   }
}
