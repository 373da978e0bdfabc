/*
 * Reads one cached image file on a TaskExecutor thread and reports the result on the main thread.
 * The path comes from the loader's memoryCache, which writeFileToDisk fills with the key's
 * absolute file path, and the file is decoded at full size. Success is posted as a
 * DeliverBitmapTask, which calls this task's own callback directly and does not go through the
 * loader's pendingCallbacks. A missing file, or any throwable during decoding, is posted to
 * onLoadFailed instead.
 */
package image.cache.loader;

import executor.Task;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class DiskLoadTask extends Task {
    public final ImageLoader imageLoader;
    public final String key;
    public final ImageLoader.ImageCallback callback;

    public DiskLoadTask(ImageLoader imageLoader,String key, ImageLoader.ImageCallback callback) {
        super();
        this.imageLoader = imageLoader;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        File cacheDir = new File((String) ImageLoader.getMemoryCache(imageLoader).get(key));
        if(cacheDir.exists()) {
            try {
                LogUtils.logDebug( Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt( new byte[]{}, 8) + (String) ImageLoader.getMemoryCache(imageLoader).get(key));
                // The path is read from memoryCache again rather than taken from cacheDir, so it
                // is whatever the mapping holds at this moment.
                Bitmap diskCacheBitmap = BitmapFactory. decodeFile((String) ImageLoader.getMemoryCache(imageLoader).get(key));
                LogUtils.logDebug( HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 150) + (diskCacheBitmap == null));
                LogUtils.logDebug( HexDecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt( new byte[]{}, 6) + diskCacheBitmap.getByteCount() + HexDecryptUtils.decrypt( new byte[]{}, 213) + ImageLoader.formatLength(diskCacheBitmap.getByteCount()));
                if (diskCacheBitmap != null) {
                    MainThread.getHandler().post(new DeliverBitmapTask(this, diskCacheBitmap));
                }
            } catch (Throwable ex) {
                postFailure(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                ex.printStackTrace();
            }
        }else{
            postFailure(HexDecryptUtils.decrypt( new byte[]{}, 242));
        }
    }

    /**
     * The failure is wrapped in a posted Runnable so that it reaches the callback on the main
     * thread, as success does, and not on the executor thread.
     */
    private void postFailure(final String error) {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadFailed(key, error);
            }
        });
    }
}
