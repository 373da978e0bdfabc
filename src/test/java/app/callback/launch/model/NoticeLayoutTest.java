package app.callback.launch.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launch.SdkManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.yh.gwdmm.vivo.GameActivity;
import com.yh.gwdmm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class NoticeLayoutTest {

    @Test
    public void aLongNoticeKeepsItsConfirmOnAPhoneScreen() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.getInstance().activityOnResume(game);
        ModuleInfo item = new ModuleInfo();
        item.setTitle("Notice");
        item.setName(new String(new char[80]).replace("\0", "The new season starts today. "));
        item.setCount(2);
        NoticeManager.getInstance().showNotice(item, "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.login_notice_confirm);
        int[] at = new int[2];
        confirm.getLocationOnScreen(at);
        assertTrue(confirm.getHeight() > 0 && at[1] + confirm.getHeight() <= game.getResources().getDisplayMetrics().heightPixels);
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }
}
