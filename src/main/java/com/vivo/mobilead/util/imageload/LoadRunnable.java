/*
 * Background step of one load. It first checks the file cache and, on a hit, posts the result
 * straight to the caller on the main thread. On a miss it joins an in-flight ImageLoadTask for the
 * same url or submits a new one, waits up to 10 seconds, and notifies every collected callback
 * with the data or the error.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadRunnable extends SafeRunnable {

  public final String url;
  public final ImageLoadCallback callback;
  public final ImageLoader loader;

  public LoadRunnable(ImageLoader loader, String url, ImageLoadCallback callback) {
    this.loader = loader;
    this.url = url;
    this.callback = callback;
  }

  @Override public void safelyRun() {
    boolean apng = url.endsWith(Base64DecryptUtils.decrypt(new byte[] {}, 119));
    Bitmap bitmap = null;
    byte[] data = null;
    File file = null;
    if (!apng) {
      bitmap = FileCache.getInstance().getBitmap(url);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        file = FileCache.getInstance().getFile(url);
      } else {
        data = FileCache.getInstance().readBytes(url);
      }
    }
    if (bitmap == null && data == null && file == null) {
      ImageLoadTask cacheTask = ImageLoader.getTasks().get(url);
      // A caller without a callback skips joining, so it starts its own task and replaces the map
      // entry.
      if (cacheTask != null && callback != null) {
        cacheTask.addCallback(callback);
        return;
      }
      ImageLoadTask task = new ImageLoadTask.Builder(url).setTask(callback).build();
      // The task is put in the map before it is submitted, so later requests for the url find and
      // join it while it runs.
      ImageLoader.getTasks().put(url, task);
      Future<LoadResult> future = ThreadUtils2.submit2(task);
      try {
        // Blocks this background thread for up to 10000 ms. A timeout, an interruption or a
        // failure inside the task reaches the catch and is reported with code 402110.
        LoadResult result = future.get(10000L, TimeUnit.MILLISECONDS);
        VivoAdError error = result.error;
        if (error == null) {
          // A second suffix check picks the notify kind: data and file for urls with that suffix,
          // a bitmap for all others.
          if (!url.endsWith(HexDecryptUtils.decrypt(new byte[] {}, 112))) {
            task.notifyBitmap(result.bitmap);
          } else {
            task.notifyData(result.bytes, result.file);
          }
        } else {
          task.notifyError(error);
        }
      } catch (Exception e) {
        if (task != null) {
          task.notifyError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[] {}, 110), 402110));
        }
      } finally {
        // Removal is posted to the loader's own thread from the finally block, so it happens after
        // notifying, on every path.
        ImageLoader.getHandler(loader).post(new Runnable() {
          @Override public void run() {
            ImageLoader.getTasks().remove(url);
          }
        });
      }
    } else {
      final ImageLoadCallback notifyCallback = callback;
      final Bitmap bm = bitmap;
      final byte[] imageData = data;
      final File gifFile = file;
      ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
        @Override public void safelyRun() {
          if (notifyCallback != null) {
            if (bm != null) {
              notifyCallback.onBitmapLoaded(url, bm);
            } else {
              // With no bitmap, at least one of data and file is non-null here, because the
              // all-null case took the branch above.
              notifyCallback.onDataLoaded(url, imageData, gifFile);
            }
          }
        }
      });
    }
  }
}
