/*
 * Builds a scene whose button has triggers for down, up, click and double click, plus an external
 * resume command. Each action's effect is checked: a property change, a delayed variable, a sound,
 * a vibration and a close command passed to the host with its arguments. Touches go through
 * scene.touch, and delayed work runs by advancing the main looper.
 */
package app.trigger.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import app.animation.host.Scenes;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TriggerTest {

    /**
     * Advances the main looper clock by ms and runs the tasks that fall due, so delayed actions
     * fire without real waiting.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void buttonGesturesFireTheirTriggersActions() throws Exception {
        Scenes scene = new Scenes("<Scene>"
                + "<ExternalCommands><Trigger name='resume'><SetVariable name='resumed' expression='1'/></Trigger></ExternalCommands>"
                + "<Group name='g'><Image name='img' src='close.png'/>"
                + "<Button name='b' x='0' y='0' w='40' h='40'>"
                + " <Trigger event='down'><SetProperty target='img.alpha' value='100'/></Trigger>"
                + " <Trigger event='up'><SetVariable name='v' expression='#a + 1' delay='200'/></Trigger>"
                + " <Trigger event='click'><Sound sound='s.ogg' volume='0.5'/><Command command='vibrate'/><Command/>"
                + "  <Command command='close' condition='#a > 1' extend='@reason'/></Trigger>"
                + " <Trigger event='double'><SetProperty target='img.visibility' value='false'/></Trigger>"
                + "</Button></Group></Scene>");
        View img = scene.view("img");
        // Resuming runs the external resume trigger, which sets resumed.
        scene.engine.resumeAll();
        assertEquals("1.0", scene.get("resumed"));
        // a = 2 meets the close command's condition (#a > 1) and gives v the value 2 + 1.
        scene.set("a", "2");
        scene.set("reason", "bye");

        scene.touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A value of 100 on the 0–255 scale gives a view alpha of 100 / 255 ≈ 0.39.
        assertEquals(100 / 255f, img.getAlpha(), 0.01f);
        scene.touch(MotionEvent.ACTION_UP, 10, 10);
        // The up action has delay 200, so v is still unset right after the touch.
        assertEquals("", scene.get("v"));
        idle(250);
        // After 250 ms the 200 ms delay has passed, and v = 2 + 1 = 3.0.
        assertEquals("3.0", scene.get("v"));
        assertTrue(shadowOf(scene.engine.soundPool).wasPathPlayed(scene.host.basePath + "s.ogg"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrate command is expected to vibrate for 50 ms.
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());
        // The close command reaches the host with its name, -1 and the value of reason, which
        // comes in through extend='@reason'.
        assertTrue(scene.calls.contains("onFormSubmit [close, -1, bye]"));

        // a touch outside the button fires nothing; a second click soon after is a double click
        scene.touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, img.getVisibility());
        scene.touch(MotionEvent.ACTION_DOWN, 10, 10);
        scene.touch(MotionEvent.ACTION_UP, 10, 10);
        // visibility false is expected to give INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, img.getVisibility());
    }
}
