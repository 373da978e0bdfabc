/*
 * Drives a Slider along a two-point track by touch. A handle let go short of the end flies back,
 * passes its start and settles on it. A handle dragged past the end stops there and runs its end
 * trigger. A bound sink records every x value the slider publishes, so the test can see the
 * overshoot.
 */
package app.theme.engine.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import app.animation.host.Scenes;
import app.xml.binder.ValueSink;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderViewTest {

    @Test
    public void aReleasedHandleFlingsBackAndSnapsWhileOneBroughtToTheEndFiresItsTrigger() throws Exception {
        // The track runs from x 10 to x 110 at y 50, and the handle is 20 × 20.
        Scenes scene = new Scenes("<Scene><Group name='g'><Slider name='s' w='20' h='20'>"
                + "<Track x='0' y='0'><Position x='10' y='50'/><Position x='110' y='50'/></Track>"
                + "<Trigger event='end'><SetVariable name='done' expression='1'/></Trigger>"
                + "</Slider></Group></Scene>");
        final ArrayList<Float> xs = new ArrayList<>();
        // The sink receives each new value of s.x, including the frames in between during the
        // fling back.
        scene.host.variables.bind("s.x", new ValueSink() {
            @Override
            public void onTextChanged(String name, String value) {
                xs.add(Float.parseFloat(value));
            }
        });
        // The handle starts on the first Position.
        assertEquals("10.0", scene.get("s.x"));
        assertEquals("50.0", scene.get("s.y"));

        // (15, 55) lies inside the handle, whose corner is at (10, 50). A move of 50 px takes x
        // from 10 to 60.
        scene.touch(MotionEvent.ACTION_DOWN, 15, 55);
        scene.touch(MotionEvent.ACTION_MOVE, 65, 55);
        assertEquals("60.0", scene.get("s.x"));
        scene.touch(MotionEvent.ACTION_UP, 65, 55);
        // Idling the main looper for 2 s runs the whole return animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // it went past the start, then snapped onto it
        float least = Float.MAX_VALUE;
        for (float x : xs) least = Math.min(least, x);
        assertTrue(least < 10f);
        assertEquals("10.0", scene.get("s.x"));
        // An empty value means the end trigger never set done.
        assertEquals("", scene.get("done"));

        scene.touch(MotionEvent.ACTION_DOWN, 15, 55);
        // The drag overshoots to 300, and the handle is expected to stop at the track end, 110.
        scene.touch(MotionEvent.ACTION_MOVE, 300, 55);
        scene.touch(MotionEvent.ACTION_UP, 300, 55);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("110.0", scene.get("s.x"));
        assertEquals("1.0", scene.get("done"));
    }
}
