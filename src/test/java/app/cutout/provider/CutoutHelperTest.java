/*
 * Checks CutoutHelper on a Robolectric activity that has no display cutout. There,
 * hasDisplayCutout is false and the safe area equals the decor view's visible display frame, both
 * after full setup and after create alone.
 */
package app.cutout.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {

    @Test
    public void withoutACutoutTheSafeAreaIsTheVisibleFrame() throws Exception {
        assertNoCutout(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoCutout() throws Exception {
        assertNoCutout(Robolectric.buildActivity(GameActivity.class).create().get());
    }

    /**
     * The expected rect is read from the decor view the same way a caller would read the visible
     * frame.
     */
    private static void assertNoCutout(Activity activity) throws Exception {
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, CutoutHelper.getSafeAreaRect(activity));
    }
}
