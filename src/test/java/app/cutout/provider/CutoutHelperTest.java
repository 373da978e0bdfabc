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
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, CutoutHelper.getSafeAreaRect(activity));
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertFalse(CutoutHelper.hasDisplayCutout(activity));
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, CutoutHelper.getSafeAreaRect(activity));
    }
}
