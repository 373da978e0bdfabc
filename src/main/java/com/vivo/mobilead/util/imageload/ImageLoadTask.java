/*
 * Fetches one image url into the file cache when it is not cached yet, then reads it back as a
 * bitmap, a file or raw bytes, and puts any failure in the result's error. The task also gathers
 * callbacks for its url so that concurrent requests share one download. The notify methods post
 * each callback to the main thread and then clear the list, so each callback is notified once.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.net.HttpTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class ImageLoadTask implements Callable<LoadResult> {

  public Builder builder;
  /**
   * Vector synchronizes adds, because LoadRunnable adds callbacks from other background threads.
   */
  public List<ImageLoadCallback> callbacks;

  public ImageLoadTask(Builder builder) {
    this.builder = builder;
    this.callbacks = new Vector<>();
    if (builder.task != null) {
      this.callbacks.add(builder.task);
    }
  }

  @Override
  public LoadResult call() {
    String url = builder.url;
    // The apng flag is true only for a non-empty url ending with the decrypted suffix, and it
    // selects the read path below.
    boolean apng = !TextUtils.isEmpty(url) && url.endsWith(HexDecryptUtils.decrypt(new byte[] {}, 103));
    boolean exist = FileCache.getInstance().hasMain(url);
    LoadResult resourceLoad = new LoadResult();
    if (!exist) {
      AdRequestTask request = new AdRequestTask(url, null);
      HttpTask task = new HttpTask(request);
      Object response;
      try {
        // One retry is requested. A RequestException ends the call with code 40214 and no image
        // data.
        response = task.executeWithRetry(1);
      } catch (RequestException e) {
        String msg = Base64DecryptUtils.decrypt(new byte[] {}, 129) + e.getMessage();
        LogUtil.e(Base64DecryptUtils.decrypt(new byte[] {}, 47), msg);
        resourceLoad.error = new VivoAdError(Base64DecryptUtils.decrypt(new byte[] {}, 192), 40214);
        return resourceLoad;
      }
      // A response of any other type is not treated as failure, and the code goes on to read the
      // cache.
      if (response instanceof AdRequestTask.Response) {
        boolean handle = ((AdRequestTask.Response) response).success;
        if (!handle) {
          resourceLoad.error = new VivoAdError(Base64DecryptUtils.decrypt(new byte[] {}, 245), 40214);
          return resourceLoad;
        }
      }
    }
    if (!apng) {
      Bitmap bitmap = FileCache.getInstance().getBitmap(url);
      resourceLoad.bitmap = bitmap;
    } else {
      boolean handle;
      // On API 28 (P) and later the cached file is returned; earlier versions read its bytes into
      // memory.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        handle = true;
      } else {
        handle = false;
      }
      if (handle) {
        resourceLoad.file = FileCache.getInstance().getFile(url);
      } else {
        resourceLoad.bytes = FileCache.getInstance().readBytes(url);
      }
    }
    // If the cache read yields null, the result carries neither image data nor an error.
    return resourceLoad;
  }

  public void addCallback(ImageLoadCallback task) {
    callbacks.add(task);
  }

  /**
   * Each callback is posted on its own, and the list is cleared right after posting. Each posted
   * runnable has already captured its own callback, so clearing does not cancel delivery.
   */
  public void notifyBitmap(Bitmap bitmap) {
    try {
      for (ImageLoadCallback callback : callbacks) {
        if (callback != null) {
          runSafely(new SafeRunnable() {
            @Override public void safelyRun() {
              callback.onBitmapLoaded(builder.url, bitmap);
            }
          });
        }
      }
      callbacks.clear();
    } catch (Exception e) {
      LogUtil.e(HexDecryptUtils.decrypt(new byte[] {}, 29), e.getMessage());
    }
  }

  public void notifyData(byte[] data, File file) {
    try {
      for (ImageLoadCallback callback : callbacks) {
        if (callback != null) {
          runSafely(new SafeRunnable() {
            @Override public void safelyRun() {
              callback.onDataLoaded(builder.url, data, file);
            }
          });
        }
      }
      callbacks.clear();
    } catch (Exception e) {
      LogUtil.e(Base64DecryptUtils.decrypt(new byte[] {}, 223), e.getMessage());
    }
  }

  /**
   * Posts onLoadFailed to every collected callback and then empties the list.
   */
  public void notifyError(final VivoAdError error) {
    for (ImageLoadCallback callback : callbacks) {
      if (callback != null) {
        runSafely(new SafeRunnable() {
          @Override public void safelyRun() {
            callback.onLoadFailed(error);
          }
        });
      }
    }
    callbacks.clear();
  }

  /**
   * 执行安全的Runnable.
   */
  private void runSafely(SafeRunnable runnable) {
    ThreadUtils2.MainHandlerHolder.getHandler().post(runnable);
  }

  /**
   * Carries the url and an optional first callback. build passes both to the constructor, which
   * seeds the callback list.
   */
  public static class Builder {

    private ImageLoadCallback task;

    @NonNull private String url;

    public Builder(String url) {
      setUrl(url);
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setTask(ImageLoadCallback task) {
      this.task = task;
      return this;
    }

    public ImageLoadTask build() {
      return new ImageLoadTask(this);
    }
  }
}
