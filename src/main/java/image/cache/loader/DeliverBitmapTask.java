/*
 * Runs on the main thread once DiskLoadTask posts it, passing the decoded bitmap and the task's
 * key to the task's callback; anything the callback throws is printed and swallowed.
 */
package image.cache.loader;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable {
    public final DiskLoadTask diskLoadTask;
    public final  Bitmap bitmap ;
    public DeliverBitmapTask(DiskLoadTask diskLoadTask, Bitmap bitmap) {
        this.diskLoadTask = diskLoadTask;
        this.bitmap = bitmap ;
    }
    @Override
    public void run() {
        try {
            diskLoadTask.callback.onBitmapLoaded(diskLoadTask.key, bitmap);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
