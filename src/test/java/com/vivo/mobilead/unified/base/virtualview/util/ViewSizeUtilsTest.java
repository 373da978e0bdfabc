/*
 * Checks the size limits returned for each express ad style on a screen 480 dp wide and 800 dp
 * high. It also checks the scale getNativeExpressScale returns with and without AdParams.
 */
package com.vivo.mobilead.unified.base.virtualview.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewSizeUtilsTest {

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void expressSizesFollowTheStyleAndTheScaleIsClampedToTheScreen() {
        // Styles 1, 4 and 7 each have their own pair. An unknown style such as 99 falls back to
        // 240 by 210.
        assertArrayEquals(new int[]{240, 173}, ViewSizeUtils.getExpressSizeLimits(1));
        assertArrayEquals(new int[]{240, 100}, ViewSizeUtils.getExpressSizeLimits(4));
        assertArrayEquals(new int[]{131, 292}, ViewSizeUtils.getExpressSizeLimits(7));
        assertArrayEquals(new int[]{240, 210}, ViewSizeUtils.getExpressSizeLimits(99));

        Context context = RuntimeEnvironment.getApplication();
        AdParams params = new AdParams.Builder("pos").build();
        // Params built from a position id alone give 360 / 480 = 0.75 on this screen. Null params
        // give exactly 1.0.
        assertEquals(360f / 480f, ViewSizeUtils.getNativeExpressScale(params, context, 1), 1e-3);
        assertEquals(1.0f, ViewSizeUtils.getNativeExpressScale(null, context, 1), 0);
    }
}
