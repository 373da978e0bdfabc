/*
 * Runs StartupManager.init on Robolectric with no modules and with SampleModule declared, counting
 * finish callbacks while advancing the main looper by hand.
 */
package sdk.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    /**
     * Static and never cleared, so every SampleModule init in this JVM adds to it.
     */
    public static final List<String> created = new ArrayList<>();

    /**
     * Public, static and with a default constructor, so it can be created from its class name.
     */
    public static class SampleModule extends Module {
        @Override
        public boolean init(Context context) {
            created.add(getClass().getName());
            return true;
        }
    }

    @Test
    public void initCreatesModulesAndFinishesWithNoneOrTimeOut() {
        final int[] finished = {0};
        // No module declared: finish at once (code 1).
        StartupManager none = new StartupManager();
        none.setFinishCallback(() -> finished[0]++);
        none.init();
        // The finish callback is posted to the main looper and only runs once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished[0]);

        // A declared module is created; the finish waits for the 5 s time-out (code 2), once.
        StartupManager.moduleClassNames.add(SampleModule.class.getName());
        try {
            StartupManager withModule = new StartupManager();
            withModule.setFinishCallback(() -> finished[0]++);
            withModule.init();
            // The second init creates no further module, as the counts below show.
            withModule.init();
            assertEquals(1, created.size());
            assertEquals(1, withModule.initializedModules.size());
            // 4 s is still short of the 5 s time-out, so the count stays at 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(1, finished[0]);
            // Now 6 s have passed, so the time-out has fired exactly once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(2, finished[0]);
        } finally {
            // Removing the name keeps the static list from carrying SampleModule into other tests.
            StartupManager.moduleClassNames.remove(SampleModule.class.getName());
        }
    }
}
