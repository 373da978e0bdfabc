/*
 * Draws an integer as a row of digit images. parseDigits turns src into ten file names, e.g.
 * "num.png" becomes "num_0.png" to "num_9.png", and watches the "number" condition. A change of
 * that value resizes the view to the summed digit widths and tallest digit, and draw lays the
 * digits out left to right from x=0.
 */
package app.layer.image;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.view.anim.core.BitmapProvider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

public class NumberImageView extends BaseView {
    public String filePrefix, fileSuffix;
    public ActionCondition numberSource;
    public Paint paint = null;
    /**
     * Indexed by digit value; a slot stays null if its image could not be created.
     */
    public BitmapProvider[] digitImages = new BitmapProvider[10];

    public NumberImageView(AnimationHost entity) {
        super(entity);
    }

    public boolean parseDigits(XmlPullParser parser, String parentName) {
        parseBase(parser);
        try {
            String src = parser.getAttributeValue(null, "src");
            int dot = src.lastIndexOf('.');
            filePrefix = src.substring(0, dot);
            fileSuffix = src.substring(dot);
            numberSource = new ActionCondition(host, "number",
                    parser.getAttributeValue(null, "number"), 0, null, false);
            // Loading stops at the first digit whose provider throws, leaving that slot and all
            // later ones null.
            for (int i = 0; i < 10; i++) {
                try {
                    digitImages[i] = host.createProvider(filePrefix + "_" + i + fileSuffix, this, 3);
                } catch (Exception e) {
                    break;
                }
            }
            numberSource.attachTo(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // parseContent runs even when the src handling above threw.
        return parseContent(parser, parentName);
    }

    @Override
    public void setFloatAttr(String name, float value) {
        if (name.equals("number")) {
            // The passed value is ignored; updateSize reads numberSource directly.
            updateSize();
        } else {
            super.setFloatAttr(name, value);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Only non-negative values map to digit indices; a leading '-' gives a negative index
            // and the catch ends the frame.
            String number = "" + (int) numberSource.getValue();
            Bitmap numBmp;
            int x = 0;
            for (int i = 0; i < number.length(); i++) {
                numBmp = digitImages[number.charAt(i) - '0'].getBitmap();
                if (numBmp != null) {
                    canvas.drawBitmap(numBmp, x, 0, paint);
                    // A digit whose bitmap is null is skipped without advancing x.
                    x += numBmp.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * E.g. "12" with digit widths 20 and 24 and heights 30 and 32 gives a size of 44 by 32.
     */
    public final void updateSize() {
        try {
            int maxHeight = 0, maxWidth = 0;
            String number = "" + (int) (numberSource.getValue());
            for (int i = 0; i < number.length(); i++) {
                BitmapProvider provider = digitImages[number.charAt(i) - '0'];
                maxWidth += provider.getWidth();
                if (maxHeight < provider.getHeight()) {
                    maxHeight = provider.getHeight();
                }
            }

            setSize(maxWidth, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as in MaskableImageView: false on API 19 and below, otherwise the clamped alpha
     * goes into the paint used by draw.
     */
    @Override
    public boolean onSetAlpha(int alpha) {
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        paint.setAlpha(alpha);
        return true;
    }
}
