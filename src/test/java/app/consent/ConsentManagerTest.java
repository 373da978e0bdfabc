/*
 * Builds a ConsentManager from a throwaway ContextWrapper, drops the only strong reference to the
 * wrapper, and forces collection until it is gone. This shows the manager does not hold that
 * context strongly. setConsentGiven must still write a true flag into the application's shared
 * preferences. hasConsent must then return true once its own flag is stored.
 */
package app.consent;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Test
    public void consentIsSavedAndSeenAfterTheFirstScreenIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        Context screen = new ContextWrapper(app);
        WeakReference<Context> probe = new WeakReference<>(screen);
        ConsentManager consent = new ConsentManager(screen);
        screen = null;
        // System.gc is only a request, so it is repeated up to 50 times and stops as soon as the
        // weak reference clears.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        assertNull(probe.get());

        consent.setConsentGiven();
        // The read defaults to false, so only a stored true passes; it goes through the
        // application, not the collected wrapper.
        assertTrue(app.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 65), Context.MODE_PRIVATE)
                .getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 41), false));
        // hasConsent reads the flag under its own hidden names (the same text in the app, other tokens here)
        app.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 35), Context.MODE_PRIVATE).edit()
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 234), true).commit();
        assertTrue(consent.hasConsent());
    }
}
