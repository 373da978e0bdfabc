/*
 * Round-trips values through PreferenceBase objects. Each test writes fields on one instance,
 * commits, and reads them into a fresh instance of the same preference file. One test uses Config
 * with a named file and the no-argument readAll. The other declares a minimal subclass with an
 * annotated file name and a short field mapped by PrefField.
 */
package com.vivo.httpdns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.httpdns.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceBaseTest {

    @Test
    public void readAllWithoutTheFlagLoadsASavedConfig() {
        Application app = RuntimeEnvironment.getApplication();
        Config saved = new Config(app, "pref_test");
        // readAll(true) runs on the writer before any field is set, as in both tests, so commit
        // starts from loaded state.
        saved.readAll(true);
        saved.setCacheTime(60).setMonitorSwitch(true);
        assertTrue(saved.commit());

        // A fresh object reads only what commit persisted, not the writer's in-memory fields.
        Config loaded = (Config) new Config(app, "pref_test").readAll();
        assertEquals(60, loaded.getCacheTime());
        assertTrue(loaded.isMonitorSwitch());
    }

    @PreferenceBase.PrefFileName("short_pref")
    static class Counter extends PreferenceBase {
        @PrefField("count")
        short count;

        Counter(Context context) {
            // Passes null as the name; the class carries its own PrefFileName annotation.
            super(context, null);
        }
    }

    @Test
    public void aShortFieldIsSavedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        Counter saved = new Counter(app);
        saved.readAll(true);
        saved.count = 7;
        assertTrue(saved.commit());

        Counter loaded = (Counter) new Counter(app).readAll(true);
        // The value 7 coming back shows that short, a less common field type, is both written and
        // read.
        assertEquals(7, loaded.count);
    }
}
