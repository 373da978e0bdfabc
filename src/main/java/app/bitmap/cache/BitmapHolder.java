/*
 * Owns one mutable bitmap of fixed width, height and config, created on construction; recycle
 * releases it, and createBitmap makes a new one only when none exists. All access is synchronized
 * on the holder.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import app.view.anim.core.BitmapProvider;

public class BitmapHolder implements BitmapProvider {
   public Bitmap bitmap;
   public int   width;
   public int   height;
   public Bitmap.Config config;

   public BitmapHolder(int width, int height, Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.config = config;
      createBitmap();
   }

   public synchronized void recycle() {
      if (bitmap != null) {
         bitmap.recycle();
         bitmap = null;
      }
   }

   public synchronized void createBitmap() {
      if (bitmap != null)
         return;

      bitmap = Bitmap.createBitmap(width, height, config);
   }

   @Override
   public synchronized int getWidth() {
      return width;
   }

   @Override
   public synchronized int getHeight() {
      return height;
   }

   @Override
   public synchronized Bitmap getBitmap() {
      return bitmap;
   }
}
