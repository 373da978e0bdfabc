package com.yh.gwdmm.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.consent.ConsentManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.renvatec.ProtocolDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The screens reached by touch from the start, on a phone of 360 by 740 dp: each control the walk uses has a size,
 * lies on the screen and takes a tap at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void fromTheStartEachControlIsOnTheScreenAndTakesATap() {
        Application app = RuntimeEnvironment.getApplication();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertOnScreen(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));

        // The consent screen is asked for. Its text colours are hidden strings, so it stops in onCreate;
        // its agree button's call stands in for the tap.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), consent.getComponent().getClassName());
        ConsentManager.getInstance(app).callback.onAccepted();
        idle(10);

        // The float ball shows and opens its menu once by itself.
        View ball = window("DragFloatView");
        assertOnScreen(ball);
        View menu = window("PopupDecorView");
        View agreement = menu.findViewById(R.id.icon_float_agreement);
        View privacy = menu.findViewById(R.id.icon_float_privacy);
        View contact = menu.findViewById(R.id.icon_float_email);
        for (View item : new View[] {agreement, privacy, contact}) {
            assertOnScreen(item);
            TextView label = (TextView) ((ViewGroup) item).getChildAt(1);
            assertOnScreen(label);
            assertTrue(label.getText().length() > 0);
        }

        // Contact tells the player where to write; its dialog closes with its button.
        tap(contact);
        AlertDialog contactDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(contactDialog.isShowing());
        tap(contactDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(contactDialog.isShowing());

        // Agreement and privacy open their pages (none are configured here) and close the menu.
        for (int id : new int[] {R.id.icon_float_agreement, R.id.icon_float_privacy}) {
            tap(ball);
            tap(window("PopupDecorView").findViewById(id));
            assertFalse(hasWindow("PopupDecorView"));
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View window(String rootClass) {
        View found = find(rootClass, true);
        assertNotNull(rootClass, found);
        return found;
    }

    private static boolean hasWindow(String rootClass) {
        return find(rootClass, false) != null;
    }

    /** The last window whose root view is of the class (only a shown one if asked). */
    private static View find(String rootClass, boolean shownOnly) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View found = null;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.getClass().getSimpleName().equals(rootClass) && (root.isShown() || !shownOnly)) {
                found = root;
            }
        }
        return found;
    }

    private static void assertOnScreen(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String what = view + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight();
        assertTrue(what, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what, at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
    }

    /** A finger down and up at the centre of the view, given to its window as the screen would. */
    private static void tap(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
