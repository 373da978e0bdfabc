/*
 * Runs the game activity on a landscape 640 × 360 dp screen. DeviceUtil should give the screen
 * size as width then height, detect landscape, and build a device string that starts with the
 * brand and ends with the model. VersionInfo should match the package's long version code.
 */
package com.rentatec.agh.xxy.wqe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.ad.log.IntPair;

import com.yh.gwdmm.vivo.GameActivity;

import version.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void reportsScreenOrientationDeviceAndVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        IntPair size = DeviceUtil.getScreenSize(activity);
        // first is the width in pixels, taken from the display metrics.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, size.first);
        assertTrue(size.first > size.second);
        assertTrue(DeviceUtil.isLandscape(activity));
        assertEquals(Build.BRAND, DeviceUtil.getDeviceInfo().substring(0, Build.BRAND.length()));
        assertTrue(DeviceUtil.getDeviceInfo().endsWith(Build.MODEL));

        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(info.getLongVersionCode(), VersionInfo.getVersionCode(activity));
    }
}
