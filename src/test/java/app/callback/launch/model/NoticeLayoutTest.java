/*
 * Two checks of the notice dialog on a 360×740 dp screen. The first registers a resumed
 * GameActivity with SdkManager, shows a very long notice through the NoticeManager singleton, and
 * checks that the confirm button lies inside the display height and that clicking it dismisses the
 * dialog. The second fills a fresh NoticeManager's fields by hand so that the sorted ids name a
 * notice no stored item matches, and checks that showNextNotice creates no dialog.
 */
package app.callback.launch.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launch.SdkManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.GameActivity;
import com.yh.gwdmm.vivo.R;

import org.json.JSONObject;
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
        // new char[80] holds 80 NUL characters, and each is replaced by the 29-character sentence,
        // giving 2,320 characters of text, far more than the dialog's natural height can show.
        item.setName(new String(new char[80]).replace("\0", "The new season starts today. "));
        item.setCount(2);
        NoticeManager.getInstance().showNotice(item, "");
        // Idling runs whatever showNotice posted, so the dialog exists before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.login_notice_confirm);
        int[] at = new int[2];
        confirm.getLocationOnScreen(at);
        // at[1] is the button's top edge on screen, and adding its height gives its bottom edge,
        // which must not pass heightPixels; a zero height would mean the button was never laid
        // out, so that case fails too.
        assertTrue(confirm.getHeight() > 0 && at[1] + confirm.getHeight() <= game.getResources().getDisplayMetrics().heightPixels);
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNoticeListWhoseIdsMatchNoItemShowsNothing() throws Exception {
        // the list as parseNotices leaves it (here its marker, a hidden name with a '/' that JSON escapes, never
        // matches): notice id 5, while the one item's size is 1
        NoticeManager notices = new NoticeManager();
        ModuleInfo item = new ModuleInfo();
        item.setPath("p");
        item.setSize(1);
        notices.items.put("p", item);
        notices.sortedIds = new Integer[]{5};
        // With parsed set to true, showNextNotice works from the items and sortedIds assigned just
        // above.
        notices.parsed = true;
        notices.showNextNotice(new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 0xCE), 0).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog is null only if no dialog at all was created, which is stricter than
        // checking that none is showing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
