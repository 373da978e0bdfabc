package app.config2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.account.manager.UnionAccountManager;
import app.consent.ConsentManager;
import app.core.sdk.common.registry.ComponentRegistry;
import com.o.O.vivo.VivoPay;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.yh.gwdmm.vivo.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.lifecycle.LifecycleServiceImpl;

/**
 * Pay, login and social from the program's start (a JVM of its own, see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class PayStartTest {

    @Test
    public void afterConsentPayLoginAndSocialAreStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(PayManager.getInstance().getPayChannel(107) instanceof VivoPay);

        ConsentManager.getInstance(app).callback.onAccepted();
        shadowOf(Looper.getMainLooper()).idle();

        // the pay slot started the pay part: VivoPay is created, registered and inited for the IInApp application
        assertTrue(ComponentRegistry.activityResultListener instanceof PayServiceImpl);
        VivoPay vivoPay = (VivoPay) PayManager.getInstance().getPayChannel(107);
        assertTrue(vivoPay.isInited());
        // its policy step passed the consent on to the union SDK and registered the account callback
        assertTrue(UnionAccountManager.getInstance().privacyAgreed);
        // the union SDK's own start stops at its interface check (hidden names): no client, calls stay queued
        assertNull(SdkManager.getRegisteredClient(SdkManager.getInstance()));
        // the social slot is there
        assertTrue(ComponentRegistry.offerAdListener instanceof LifecycleServiceImpl);
    }
}
