/*
 * Writes a 200×100 PNG into the app's cache directory and checks how BitmapManager decodes and
 * caches it. A level-4 request decodes at full scale on the calling thread, and a level-0 request
 * then returns that same cached object. After load at scale 0.5, a level-3 request returns null
 * while the decode runs in the background, and the callback later reports success on the main
 * looper. The half-scale entry is a separate bitmap of width 100.
 */
package app.bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapManagerTest {

    @Test
    public void decodesPerFileAndScaleSyncAndAsyncWithCallbacksOnMain() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the dimensions are checked later, so a blank ARGB_8888 bitmap compressed
            // losslessly gives a known 200×100 source.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = file.getAbsolutePath();
        BitmapManager manager = new BitmapManager();

        Bitmap full = manager.getBitmap(path, 1f, 4);
        assertNotNull("level 4 decodes synchronously", full);
        assertEquals(200, full.getWidth());
        assertEquals(100, full.getHeight());
        // The comparison is by identity, not equals: the level-0 call at the same path and scale
        // must hand back the very object cached by the level-4 call.
        assertTrue(manager.getBitmap(path, 1f, 0) == full);

        final List<Boolean> onMain = new ArrayList<>();
        // Success and the thread check are folded into one boolean, so a successful result
        // delivered off the main looper still fails the assertion on onMain.get(0).
        LoadCallback callback = (f, scale, res) -> onMain.add(res && Looper.myLooper() == Looper.getMainLooper());
        manager.load(path, 0.5f, callback);
        assertNull("level 3 decodes in the background", manager.getBitmap(path, 0.5f, 3));
        // Each of up to 100 rounds advances the main looper by 50 ms and sleeps 10 ms of real time
        // so the background decode can finish and post its callback; the loop exits as soon as one
        // entry is recorded.
        for (int i = 0; i < 100 && onMain.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(1, onMain.size());
        assertTrue(onMain.get(0));
        Bitmap half = manager.getBitmap(path, 0.5f, 0);
        assertNotNull(half);
        assertNotSame("one entry per file and scale", full, half);
        // Scale 0.5 applied to the 200-pixel source width gives 100.
        assertEquals(100, half.getWidth());
        manager.destroy();
    }
}
