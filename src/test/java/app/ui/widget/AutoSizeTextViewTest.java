/*
 * Checks that AutoSizeTextView reads its minimum size, maximum size and margin from attributes.
 * Drawing should then pull a text size set outside the 4..12 px range back inside it.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;

import com.yh.gwdmm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {

    @Test
    public void theDrawnTextSizeStaysWithinItsBounds() {
        // Pixel units keep the values free of density scaling, so they compare directly with
        // getTextSize().
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minTextSize, "4px").addAttribute(R.attr.maxTextSize, "12px")
                .addAttribute(R.attr.textMargin, "6px").build());
        assertEquals(4f, view.getmMinTextSize(), 0f);
        assertEquals(6f, view.getmMargin(), 0f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888));
        view.setText("text");
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 20, 40);
        // 30 px is above the 12 px maximum, and the draw is expected to lower it to 12.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.draw(canvas);
        assertEquals(12f, view.getTextSize(), 0f);
        // 2 px is below the 4 px minimum, and the draw is expected to raise it to 4.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2);
        view.draw(canvas);
        assertEquals(4f, view.getTextSize(), 0f);
    }
}
