/*
 * Launches the game activity, accepts consent, and runs 10 seconds of main-looper work so
 * FloatMenuManager shows its floating ball. The manager's static view fields are read by
 * reflection. They are used to check which menu items show, that the music item changes its label
 * and the stored "isMusic" flag, and that taps on the ball open and then close the popup menu.
 */
package app.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ad.log.MmkvPrefs;
import app.consent.ConsentManager;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yh.gwdmm.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    /**
     * Reads a static field of FloatMenuManager by name past its access checks. The target is null
     * because the fields are static.
     */
    private static Object field(String name) throws Exception {
        Field field = FloatMenuManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void floatButtonShowsOnTheLauncherWithItsChannelItemsAndItsMusicItemSwitchesTheMusic() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ConsentManager.getInstance(game).callback.onAccepted();
        // Advances the looper clock by 10 seconds, running the posted and delayed tasks due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DragFloatView ball = (DragFloatView) field("mFloatView");
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The vivo channel adds the e-mail item; music and notice are off without their config.
        assertEquals(View.VISIBLE, ((View) field("mBtnEmail")).getVisibility());
        assertEquals(View.GONE, ((View) field("mBtnMoreGame")).getVisibility());
        assertEquals(View.GONE, ((View) field("mBtnNotice")).getVisibility());

        View music = (View) field("mBtnMusic");
        assertEquals(View.GONE, music.getVisibility());
        TextView label = (TextView) field("mMusicTxt");
        // performClick calls the click listener directly, so it works even though the item is
        // GONE.
        music.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭音乐", label.getText().toString());
        // The default true means a missing key would fail this check; only a stored false passes.
        assertEquals(false, MmkvPrefs.getBoolean("isMusic", true));

        // a tap on the ball opens the menu and a second tap closes it
        PopupWindow menu = (PopupWindow) field("mUnionPopWindow");
        ball.performClick();
        assertTrue(menu.isShowing());
        ball.performClick();
        // Runs any work the second tap queued before checking that the menu is closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }
}
