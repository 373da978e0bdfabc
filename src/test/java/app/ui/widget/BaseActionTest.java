/*
 * Checks that BaseAction.addTextLines treats null text like empty text: each call adds exactly one
 * child view, so the two calls leave two children.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActionTest {

    @Test
    public void noTextAddsOneEmptyLineLikeAnEmptyText() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        BaseAction.addTextLines("", layout);
        BaseAction.addTextLines(null, layout);
        assertEquals(2, layout.getChildCount());
    }
}
