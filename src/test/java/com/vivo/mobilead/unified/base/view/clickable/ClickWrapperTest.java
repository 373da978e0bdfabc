/*
 * Drives two clickable ad widgets with a synthetic ACTION_DOWN followed by performClick, then
 * checks the ClickInfo each one hands to its OnADWidgetClickListener. The touch has to come first,
 * because the x and y checked afterwards are the touch coordinates. The icon reports area 1 and a
 * handler jump. ListenerClickAdView reports a user click from a custom view, with area 9 and both
 * metrics at -1.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickWrapperTest {

    @Test
    public void aClickBuildsItsClickInfoAndReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        List<ClickInfo> clicks = new ArrayList<>();
        List<View> views = new ArrayList<>();

        NativeClickAdView2 icon = new NativeClickAdView2(context, 16);
        icon.setOnADWidgetClickListener((view, info) -> {
            views.add(view);
            clicks.add(info);
        });
        // Only ACTION_DOWN is dispatched and never UP, so the click itself comes from
        // performClick; 12 and 34 are expected back unchanged as x and y.
        touch(icon, 12, 34);
        icon.performClick();
        assertSame(icon, views.get(0));
        assertEquals(12, clicks.get(0).x);
        assertEquals(34, clicks.get(0).y);
        assertEquals(1, clicks.get(0).area);
        assertTrue(clicks.get(0).handlerJump);

        ListenerClickAdView button = new ListenerClickAdView(context);
        button.setOnADWidgetClickListener((view, info) -> clicks.add(info));
        touch(button, 5, 6);
        button.performClick();
        // Both listeners append to the same list, so the button's info is at index 1, after the
        // icon's.
        ClickInfo info = clicks.get(1);
        assertEquals(AdConstants.AdSourceType.CUSTOM_VIEW, info.clickType);
        assertTrue(info.userClick);
        assertEquals(9, info.area);
        assertEquals(-1.0, info.primaryMetric, 0);
        assertEquals(-1.0, info.secondaryMetric, 0);
        assertEquals(5, info.x);
    }

    private static void touch(View view, float x, float y) {
        // The down time and the event time are both the current uptime; the final 0 is the meta
        // state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
