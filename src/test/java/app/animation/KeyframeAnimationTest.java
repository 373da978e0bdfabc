/*
 * Builds a scene whose group moves, turns and fades, and whose image resizes and swaps its source,
 * with keyframes at 0 and 1000 ms. The test resumes the engine and advances main-looper time to
 * check interpolated values at 500 ms and the source swap by 800 ms. It then checks that the
 * animation loops after 1000 ms and that pausing freezes it.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.animation.host.Scenes;
import app.layer.image.BaseView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeAnimationTest {

    /**
     * Advances Robolectric's main-looper clock, which drives the engine's frame loop.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void keyframesLoopOverTimeOnTheFrameLoopWhileTheSessionRuns() throws Exception {
        Scenes scene = new Scenes("<Scene><Group name='g'>"
                + "<PositionAnimation><Position x='0' y='0' time='0'/><Position x='100' y='10' time='1000'/></PositionAnimation>"
                + "<RotationAnimation><Rotation angle='0' time='0'/><Rotation angle='90' time='1000'/></RotationAnimation>"
                + "<AlphaAnimation><Alpha a='255' time='0'/><Alpha a='0' time='1000'/></AlphaAnimation>"
                + "<Image name='img' src='close.png'>"
                + " <SizeAnimation><Size w='40' h='40' time='0'/><Size w='80' h='20' time='1000'/></SizeAnimation>"
                + " <SourcesAnimation><Source src='close.png' time='500'/><Source src='ad.png' time='1000'/></SourcesAnimation>"
                + "</Image></Group></Scene>");
        BaseView img = (BaseView) scene.view("img");
        scene.engine.resumeAll();
        idle(500);
        // Halfway through, x goes 0 to 100 (50), y 0 to 10 (5), rotation 0 to 90 (45), alpha 255
        // to 0 (about 0.5) and width 40 to 80 (60). The tolerances cover frame timing.
        assertEquals(50f, img.getTranslationX(), 4f);
        assertEquals(5f, img.getTranslationY(), 1f);
        assertEquals(45f, img.getRotation(), 4f);
        assertEquals(0.5f, img.getAlpha(), 0.05f);
        assertEquals(60f, img.width.getValue(), 3f);
        // The test takes the second entry in the image's animation list as the source animation.
        SourcesAnimation sources = (SourcesAnimation) img.animations.get(1);
        assertEquals("close.png", sources.currentSource);
        // At 800 ms the source has become ad.png.
        idle(300);
        assertEquals("ad.png", sources.currentSource);
        assertFalse(scene.get("time").isEmpty());

        // past the last keyframe the loop starts over
        idle(700);
        // At 1500 ms in total, a 1000 ms loop is 500 ms into its next round, so x is near 50
        // again; the wider tolerance allows for drift across the wrap.
        assertEquals(50f, img.getTranslationX(), 8f);

        // a finished session stops the frame loop
        scene.engine.pauseAll();
        // After pauseAll, 300 ms of looper time must leave the position exactly unchanged.
        float stopped = img.getTranslationX();
        idle(300);
        assertEquals(stopped, img.getTranslationX(), 0f);
    }
}
