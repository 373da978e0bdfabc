/*
 * Checks the app's start. The Application built from the manifest must be GameApplication, and the
 * launch intent must name GameActivity. After setup with that intent, the activity's content view
 * must hold a TextView with the expected text as its first child.
 */
package com.yh.gwdmm.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherComesUpWithItsText() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof GameApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("This screen stands in for the game.", text.getText().toString());
    }
}
