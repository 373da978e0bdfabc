/*
 * Builds a StateImageView through its Builder and checks which bitmap its native ImageView
 * displays. With a one-bitmap array, showFirstImage leaves the ImageView without a drawable. With
 * two bitmaps, showFirstImage and showSecondImage put the first and the second bitmap in, each
 * wrapped in a BitmapDrawable.
 */
package com.vivo.mobilead.unified.base.view.widget;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateImageViewTest {

    @Test
    public void switchesBetweenItsTwoImages() {
        StateImageView view = (StateImageView) new StateImageView.Builder()
                .build(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        // The sizes only make the two bitmaps distinct objects; the checks compare identity with
        // assertSame.
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageView image = (ImageView) view.getNativeView();
        view.setBitmaps(new Bitmap[]{first});
        view.showFirstImage();
        // One bitmap is not enough: showFirstImage sets nothing, so the drawable stays null.
        assertSame(null, image.getDrawable());

        view.setBitmaps(new Bitmap[]{first, second});
        view.showFirstImage();
        assertSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
        view.showSecondImage();
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
