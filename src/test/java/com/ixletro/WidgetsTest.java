/*
 * Measures, times and draws several custom views under native graphics: an aspect-ratio frame, a
 * countdown ring with its listener, a rounded image, outline text, justified text and a gif view.
 * Two further tests check the justified text's line stretching and its padding. draw() lays a view
 * out at an exact size and renders it into an offscreen bitmap, so any draw that throws fails the
 * test.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.calnodor.justify.JustifiedTextView;
import com.image.RoundImageView;
import com.priledor.AspectFrameLayout;
import com.view.gif.GifView;
import com.widget.OutlineTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * Measures at the exact size, then lays out, then draws. The draw relies on the size the first
     * two steps set.
     */
    private static void draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void widgetsMeasureCountAndDraw() {
        Context context = RuntimeEnvironment.getApplication();
        // Aspect-ratio frame: the height follows the width.
        AspectFrameLayout frame = new AspectFrameLayout(context);
        frame.setRatioMode(1);
        frame.setAspectRatio(2f);
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With ratio 2 and width 400, the expected height is 400 / 2 = 200. The unspecified height
        // spec leaves the frame free to choose it.
        assertEquals(200, frame.getMeasuredHeight());

        // Countdown ring: counts down its duration, then tells its listener once.
        final int[] finished = {0};
        CircleCountdownView ring = new CircleCountdownView(context);
        ring.setDuration(3000);
        ring.setListener(new CircleCountdownView.CountdownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish2() {
                finished[0]++;
            }
        });
        // A 3000 ms run started at 0 has ended by the 3200 ms idle, so the listener should have
        // fired once.
        ring.start2(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(1, finished[0]);
        draw(ring, 120, 120);
        // Started again with 4 s of its 5 s left, it runs those 4 s.
        ring.setDuration(5000);
        ring.start2(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 of the remaining 4000 ms, nothing has fired yet.
        assertEquals(1, finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        // 1500 + 2700 = 4200 ms passes the 4000 ms left, so the second finish arrives.
        assertEquals(2, finished[0]);

        // Rounded image, outlined, justified text and the gif view draw.
        RoundImageView image = new RoundImageView(context);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        draw(image, 80, 80);
        OutlineTextView outline = new OutlineTextView(context);
        outline.setText("Level up");
        draw(outline, 200, 60);
        JustifiedTextView justified = new JustifiedTextView(context);
        justified.setText("A justified line of text that wraps over the width of the view.");
        draw(justified, 200, 120);
        GifView gif = new GifView(context);
        draw(gif, 50, 50);
    }

    @Test
    public void aLineEndingItsParagraphBeforeTheLastLineIsNotStretched() {
        final JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        // The newline ends the first paragraph on its first line, even though that is not the
        // text's last line.
        view.setText("Short line.\nThe end.");
        final List<Float> firstLineX = new ArrayList<>();
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        // This Canvas subclass records the x of each drawText call on the first line, taken as the
        // one whose baseline y equals the text size. No pixels are drawn.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (y == view.getTextSize()) firstLineX.add(x);
            }
        });
        // Every word starting before 150 of the 300 px shows the short line was not spread across
        // the width.
        assertTrue(Collections.max(firstLineX) < 150);
    }

    @Test
    public void textIsDrawnInsideThePadding() {
        JustifiedTextView view = new JustifiedTextView(RuntimeEnvironment.getApplication());
        view.setText("A justified line of text that wraps over the width of the view.");
        // Left 40, top 30, right 40: only x 40..259 and y ≥ 30 may hold text.
        view.setPadding(40, 30, 40, 0);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                // Every pixel in the left, right or top band must stay 0, the fully transparent
                // value a new ARGB_8888 bitmap starts with. The message names the pixel that
                // fails.
                if (x < 40 || x >= 260 || y < 30) assertEquals(x + "," + y, 0, bitmap.getPixel(x, y));
            }
        }
    }
}
