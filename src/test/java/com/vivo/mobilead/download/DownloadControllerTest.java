/*
 * Builds an ad with a download detail and walks a DownloadController through its states. Raw value
 * 192 maps to code 3 and 193 to code 2, an abort with 495 gives 5 and startInstall gives 6. Along
 * the way it checks the button text, the report written on resume and the install intent. A
 * package-added broadcast for the ad's package then brings the controller back to 1 with a state
 * report.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;
import com.vivo.mobilead.util.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

    @Test
    public void statusChangesMapToCodesAndInstallGoesThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
            AdManager.getInstance().init(app, "app-1");
        AdModel ad = new AdModel();
        AdDetailInfo detail = new AdDetailInfo();
        detail.setPackageName("com.example.game");
        detail.setTitle("Game");
        detail.setDownloadUrl("http://127.0.0.1:1/game.apk");
        ad.setDetail(detail);
        DownloadController controller = new DownloadController(ad);
        BaseClickAdView button = new BaseClickAdView(app);
        // The button is registered as a listener so the text it gets from status changes can be
        // checked.
        controller.addListener(button);

        assertEquals(1, controller.getStatusCode());
        assertTrue(controller.isIdle());
        // The main looper is drained before the text is read, so an update posted there has been
        // applied.
        controller.setStatusAndUpdateText(192);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, controller.getStatusCode());
        assertFalse(button.getText().toString().isEmpty());
        controller.setStatusAndUpdateText(193);
        assertEquals(2, controller.getStatusCode());
        // The size before the call marks where the new report lands, so entries written earlier do
        // not matter.
        int before = ReportUtils.reported().size();
        controller.onStatusChanged(7, 1);
        assertTrue(ReportUtils.reported().get(before).startsWith("resume"));
        controller.abortDownload(495);
        assertEquals(5, controller.getStatusCode());

        // The install intent carries a content uri whose authority starts with the app's package
        // name and grants read permission, so the receiving app can open the file.
        controller.startInstall();
        assertEquals(6, controller.getStatusCode());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getAuthority().startsWith(app.getPackageName()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The broadcast's package name matches the ad's detail, which is what returns the status
        // code to 1.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReportUtils.reported().get(ReportUtils.reported().size() - 1).startsWith("state"));
        assertEquals(1, controller.getStatusCode());
    }
}
