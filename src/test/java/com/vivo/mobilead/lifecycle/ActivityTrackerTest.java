/*
 * Starts the game activity and checks that ActivityTracker follows its resume and pause and names
 * it as the top activity. It then installs a package in the fake package manager and marks it
 * pending. A package-added event for it must show a dialog titled with the app's label.
 */
package com.vivo.mobilead.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.mobilead.manager.AdManager;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void followsTheActivitiesAndPromptsForAnInstalledPendingPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
            AdManager.getInstance().init(app, "app-1");
        ActivityTracker tracker = ActivityTracker.getInstance();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(tracker.isResumed());
        assertEquals("GameActivity", tracker.getTopActivityName());
        game.pause();
        assertTrue(tracker.isPaused());
        game.resume();
        assertFalse(tracker.isPaused());

        // The label is set as nonLocalizedLabel so it loads without resources; the dialog title is
        // checked against it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Example Game";
        shadowOf(app.getPackageManager()).installPackage(info);

        // This event is for a package never marked pending, and it comes before the pending one.
        tracker.onPackageAdded("com.example.other");
        tracker.addPendingEntry("com.example.game");
        tracker.onPackageAdded("com.example.game");
        AlertDialog dialog = null;
        // The loop sleeps between drains, giving work on other threads time to post the dialog;
        // 250 passes of 20 ms cap the wait at about 5 seconds.
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Example Game", shadowOf(dialog).getTitle().toString());
    }
}
