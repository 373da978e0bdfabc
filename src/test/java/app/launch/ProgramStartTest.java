package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.splash.ConfigServiceImpl;
import analytics.core.LifecycleDelegate;
import app.config2.OrderPayManager;
import app.config2.PayServiceImpl;
import app.consent.ConsentManager;
import app.core.sdk.common.registry.ComponentRegistry;
import app.lifecycle2.AppLifecycleServiceImpl;
import app.service.impl.AppServiceImpl;
import sdk.analytics.AnalyticsServiceImpl;
import sdk.lifecycle.LifecycleServiceImpl;
import sdk.startup.StartupServiceImpl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renvatec.ProtocolDialogActivity;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start as a fresh process sees it (this class runs in a JVM of its own, see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void startInstallsModulesAsksConsentThenConfiguresAndFansOut() {
        Application app = RuntimeEnvironment.getApplication();
        // 1. App start: modules installed and attached, the application created, the block list read.
        assertTrue(SdkBootstrap.baseContextAttached);
        assertTrue(SdkBootstrap.appCreated);
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(ComponentRegistry.rewardAdListener instanceof LifecycleDelegate);
        assertTrue(ComponentRegistry.fullScreenAdListener instanceof AppLifecycleServiceImpl);
        assertTrue(ComponentRegistry.nativeAdListener instanceof AnalyticsServiceImpl);
        assertTrue(ComponentRegistry.bannerAdListener instanceof StartupServiceImpl);
        assertTrue(ComponentRegistry.activityResultListener instanceof PayServiceImpl);
        assertTrue(ComponentRegistry.offerAdListener instanceof LifecycleServiceImpl);
        assertTrue(ComponentRegistry.adTimerListener instanceof AppServiceImpl);
        assertTrue(ComponentRegistry.adConfigCallback instanceof ConfigServiceImpl);
        assertEquals(1, SdkBootstrap.blockList.length());
        assertFalse(SdkBootstrap.isActivityTracked("com.renvatec.ProtocolDialogActivity"));
        assertTrue(SdkBootstrap.isActivityTracked("GameActivity"));

        // 2. First run: the launcher asks for consent; nothing is dispatched until it is given.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), asked.getComponent().getClassName());
        assertFalse(SdkBootstrap.configured);
        assertSame(game, SdkBootstrap.pendingActivity);
        assertFalse(SdkManager.getInstance().isInitialized());

        ConsentManager.getInstance(app).callback.onAccepted();
        assertTrue(SdkBootstrap.configured);
        assertTrue(SdkManager.getInstance().isInitialized());
        assertNull(SdkBootstrap.pendingActivity);
        assertSame(game, SdkManager.getInstance().getCurrentActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // 3. Lifecycle fan-out reaches the modules: the pause reaches SdkManager, the resume comes back.
        controller.pause();
        assertNull(SdkManager.getInstance().getCurrentActivity());
        controller.resume();
        assertSame(game, SdkManager.getInstance().getCurrentActivity());

        // A block-listed activity is skipped.
        Activity blocked = Robolectric.buildActivity(ProtocolDialogActivityStandIn.class).get();
        SdkBootstrap.dispatchActivityResumed(blocked);
        assertSame(game, SdkManager.getInstance().getCurrentActivity());

        // The approve timer reaches its service: the dialog shows on the game and closes on the last tick.
        OrderPayManager.getInstance().showApproveCommonDialog();
        Dialog approve = ShadowDialog.getLatestDialog();
        assertTrue(approve.isShowing());
        ComponentRegistry.adTimerListener.onTimerTick(false);
        assertTrue(approve.isShowing());
        ComponentRegistry.adTimerListener.onTimerTick(true);
        assertFalse(approve.isShowing());
    }

    /** An activity whose local class name is on the shipped block list. */
    public static class ProtocolDialogActivityStandIn extends Activity {
        @Override
        public String getLocalClassName() {
            return "com.renvatec.ProtocolDialogActivity";
        }
    }
}
