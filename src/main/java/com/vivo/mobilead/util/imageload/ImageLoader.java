/*
 * Entry point for loading an image by url. An empty url fails at once on the main thread with code
 * 40219; any other url runs a LoadRunnable on a background executor. The singleton owns a
 * dedicated HandlerThread. LoadRunnable uses its handler to remove finished tasks from the shared
 * url-to-task map, which lets requests join a load already in flight.
 */
package com.vivo.mobilead.util.imageload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

  private static volatile ImageLoader instance;

  private HandlerThread thread;

  /**
   * Static, so in-flight tasks are shared across the whole process and keyed by url.
   */
  private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();

  private Handler handler;

  private ImageLoader() {
    thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[] {}, 247));
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  public static ConcurrentHashMap<String, ImageLoadTask> getTasks() {
    return tasks;
  }

  public static ImageLoader getInstance() {
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader();
        }
      }
    }
    return instance;
  }

  public static Handler getHandler(ImageLoader loader) {
    return loader.handler;
  }

  /**
   * Loading with no callback still fetches and caches the image, and it always starts its own task
   * instead of joining one.
   */
  public void load(String url) {
    load(url, null);
  }

  /**
   * 加载图片。
   * 如果已经有缓存，从本地拿去。
   * 如果本地没有缓存，就从网络下载并且缓存下来.
   */
  public void load(final String url, final ImageLoadCallback callback) {

    if (TextUtils.isEmpty(url)) {
      ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
        @Override public void safelyRun() {
          if (callback != null) {
            callback.onLoadFailed(new VivoAdError(HexDecryptUtils.decrypt(new byte[] {}, 156), 40219));
          }
        }
      });
      return;
    }
    ThreadUtils2.executeBackground(new LoadRunnable(this, url, callback));
  }

}
