package app.ad.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {
    @Test
    public void base64RoundTrips() {
        byte[] raw = "config \u00e9\u0000\u00ff!".getBytes(StandardCharsets.UTF_8);
        String encoded = Base64Codec.encode(raw);
        assertEquals(java.util.Base64.getEncoder().encodeToString(raw), encoded);
        assertArrayEquals(raw, Base64Codec.decode(encoded));
    }

    @Test
    public void prefsKeepValuesPerName() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.init(context);
        PrefsHelper.putInt2("pay", "count", 3);
        PrefsHelper.putString2("pay", "id", "A1");
        assertEquals(3, PrefsHelper.getInt("pay", "count", 0));
        assertEquals(0, PrefsHelper.getInt("ad", "count", 0));
        assertEquals("A1", PrefsHelper.getString("pay", "id", ""));
        assertTrue(PrefsHelper.contains("pay", "id"));
    }

    @Test
    public void cacheCleanerEmptiesTheCacheDir() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File sub = new File(context.getCacheDir(), "a/b");
        assertTrue(sub.mkdirs());
        assertTrue(new File(sub, "f.txt").createNewFile());
        CacheCleaner.clearCacheDir(context);
        assertFalse(new File(context.getCacheDir(), "a").exists());
    }

    @Test
    public void mmkvPrefsKeepValuesAndTheSessionTimerRuns() {
        // the Application's start initialises the store and the session timer
        RuntimeEnvironment.getApplication();
        MmkvPrefs.putInt("level", 7);
        MmkvPrefs.putString("user", "u1");
        assertEquals(7, MmkvPrefs.getInt("level", 0));
        assertEquals("u1", MmkvPrefs.getString("user", ""));
        MmkvPrefs.remove("user");
        assertFalse(MmkvPrefs.contains("user"));

        SessionTimer timer = SessionTimer.getInstances();
        assertTrue(timer.sessionStartTime > 0 && timer.firstLaunchTime > 0);
        assertTrue(timer.getMillisSinceFirstLaunch() >= 0);
    }
}
