/*
 * Checks Keyframe's progress range. Frames are turned into progress by the composition's frame
 * span, a null end frame gives an end of 1, and a keyframe without a composition spans 0 to 1.
 */
package com.vivo.mobilead.lottie.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.lottie.LottieComposition;

import org.junit.Test;

public class KeyframeTest {

    @Test
    public void progressRangeFollowsTheFramesWithinTheComposition() {
        LottieComposition composition = new LottieComposition(0f, 100f);
        // Frames 25 and 50 of a 0 to 100 composition give (25 - 0) / 100 = 0.25 and (50 - 0) / 100
        // = 0.5; the range includes its start and excludes its end.
        Keyframe<Float> frame = new Keyframe<>(composition, 1f, 2f, null, 25f, 50f);
        assertEquals(0.25f, frame.getStartProgress(), 1e-6);
        assertEquals(0.5f, frame.getEndProgress(), 1e-6);
        assertTrue(frame.containsProgress(0.25f));
        assertFalse(frame.containsProgress(0.5f));
        assertEquals(1f, new Keyframe<>(composition, 1f, 2f, null, 25f, null).getEndProgress(), 1e-6);
        // With no composition the frames cannot be scaled, and the asserts require the full 0 to 1
        // range.
        Keyframe<Float> loose = new Keyframe<>(null, 1f, 2f, null, 25f, 50f);
        assertEquals(0f, loose.getStartProgress(), 1e-6);
        assertEquals(1f, loose.getEndProgress(), 1e-6);
    }
}
