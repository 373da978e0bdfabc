/*
 * Starts the app as at launch, with GameActivity built, consent accepted and the main looper
 * idled. It then checks that BaseAction's static device calls answer as Robolectric's shadows were
 * set: permission checks and requests, the notification settings intent, the OpenGL ES version and
 * vibration lengths.
 */
package app.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.consent.ConsentManager;
import com.yh.gwdmm.vivo.GameActivity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's device calls that the platform does, from the program's start (a JVM of its own, see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsStartTest {

    @Test
    public void deviceCallsGiveThePlatformsAnswersFromTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ConsentManager.getInstance(app).callback.onAccepted();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        // Only CAMERA is granted, so RECORD_AUDIO serves as the denied case.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(BaseAction.grantedPermission(Manifest.permission.CAMERA));
        assertFalse(BaseAction.grantedPermission(Manifest.permission.RECORD_AUDIO));

        // An empty permission string starts no request, so the shadow has no last request yet.
        BaseAction.requestPermissions("");
        assertNull(shadow.getLastRequestedPermission());
        BaseAction.requestPermissions(Manifest.permission.RECORD_AUDIO);
        // The request is made on the built activity, which is why its shadow records it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);

        assertTrue(BaseAction.openNotificationSettings());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x30002 reads as 3 and 2, giving "3.2".
        gl.reqGlEsVersion = 0x30002;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        assertEquals("3.2", BaseAction.getOpenGLVersion());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // shockPhoneTime vibrates for the length given, while shockPhone with no argument vibrates
        // for 50 ms, as the last value read from the shadow shows.
        BaseAction.shockPhoneTime(200L);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        BaseAction.shockPhone();
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());
    }
}
