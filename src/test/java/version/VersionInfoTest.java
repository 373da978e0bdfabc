/*
 * Builds GameActivity with versionName 1.0, reports the version, stores the current code and name
 * under the same keys VersionInfo reads, and expects no change to be seen.
 */
package version;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.ad.log.PrefsHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {
    @Test
    public void theReportedVersionIsNotAChange() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";
        // Runs first so that the values written below are the last ones stored.
        VersionInfo.reportVersion(activity);
        // the code is read under its own hidden names (the same text in the app, other tokens here)
        long code = VersionInfo.getVersionCode(activity);
        // Stores the code VersionInfo reads back, so the stored and current values match.
        PrefsHelper.putLong2(Base64DecryptUtils.decrypt(new byte[]{}, 89), "", code);
        PrefsHelper.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 66), "", "1.0");
        PrefsHelper.putLong2(Base64DecryptUtils.decrypt(new byte[]{}, 35), "", code);
        // With stored code and name equal to the current ones, no change may be reported.
        assertFalse(VersionInfo.isVersionChanged(activity));
    }
}
