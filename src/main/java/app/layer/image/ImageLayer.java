/*
 * Draws one image layer, declared in XML, into an offscreen bitmap sized to its parent
 * MaskableImageView. parseAttributes reads src, xfermode and align, loads the image provider
 * through the animation host, builds an anti-aliased paint with the parsed xfermode and requests
 * the target bitmap. It must return true before draw runs, since draw uses paint, resource and
 * bitmapSource. Each draw clears the target, copies in the parent's bitmap, then paints this
 * layer's image with its own translation and rotation.
 */
package app.layer.image;

import app.view.anim.core.BitmapProvider;
import app.animation.host.AnimationHost;
import app.graphics.XfermodeParser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

public class ImageLayer extends BaseView {

    // 1 = "absolute" alignment, 0 = relative to the parent view
    public int alignMode;
    public Paint paint;
    public String src;

    public Bitmap bitmap;
    public BitmapProvider bitmapSource;
    public Canvas canvas;
    public BitmapProvider resource;
    public MaskableImageView parentView;

    public ImageLayer(AnimationHost animationHost, MaskableImageView maskableImageView) {
        super(animationHost);
        this.parentView = maskableImageView;
    }

    public final boolean loadSource() {
        try {
            resource = host.createProvider(src, parentView, 3);
            // If either dimension is still zero after parsing, the layer takes the image's natural
            // size. When both are nonzero, the declared size is kept.
            if (width.getValue() == 0.0f || height.getValue() == 0.0f) {
                setSize(resource.getWidth(), resource.getHeight());
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean parseAttributes(XmlPullParser parser, String modelRootPath) {
        parseBase(parser);
        src = parser.getAttributeValue(null, "src");
        String xfermodeValue = parser.getAttributeValue(null, "xfermode");

        String alignValue = parser.getAttributeValue(null, "align");
        if (alignValue != null && alignValue.equals("absolute")) {
            alignMode = 1;
        } else {
            alignMode = 0;
        }

        boolean loaded = loadSource();
        if (!loaded) return false;

        paint = new Paint();
        paint.setAntiAlias(true);


        paint.setXfermode(XfermodeParser.parse(xfermodeValue));


        // The parent's float size is truncated to int, for example 120.7 by 80.2 becomes 120 by
        // 80. The parent must therefore already be sized when parsing runs.
        bitmapSource = host.callback.createBitmap(
                (int) parentView.width.getValue(),
                (int) parentView.height.getValue(),
                Bitmap.Config.ARGB_8888);

        return true;
    }


    @Override
    public void setFloatAttr(String propertyName, float value) {
        super.setFloatAttr(propertyName, value);


        // An absolute-aligned layer invalidates the parent on any float change. A relative layer
        // invalidates it only for width or height.
        if (alignMode == 1 || propertyName.equals("width") || propertyName.equals("height")) {
            parentView.invalidate();
        }
    }

    public void draw() {



        Bitmap target = bitmapSource.getBitmap();
        if (target == null) return;


        // Recreate the canvas only when the backing bitmap changes
        if (target != bitmap) {
            bitmap = target;
            canvas = new Canvas(bitmap);
        }


        // Clearing to transparent each frame keeps the previous frame's pixels from showing
        // through.
        bitmap.eraseColor(0);

        Bitmap background = parentView.getBitmap();
        if (background != null) {
            canvas.drawBitmap(background, null, parentView.bounds, null);
        }

        canvas.save();
        // For example, x = 50 with a parent translationX of 20 translates the canvas by 30.
        if (alignMode == 1) {
            // Absolute alignment cancels out the parent's translation
            canvas.translate(
                    x.getValue() - parentView.getTranslationX(),
                    y.getValue() - parentView.getTranslationY());
        } else {

            canvas.translate(
                    x.getValue(),
                    y.getValue());
        }
        // Rotation comes after translation, so the pivot is measured in the layer's translated
        // coordinates.
        canvas.rotate(
                rotation.getValue(),
                pivotX.getValue(),
                pivotY.getValue());
        Bitmap layerBitmap = resource.getBitmap();
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, null, bounds, paint);
        }
        // Restoring undoes the translate and rotate, so the canvas reused on the next frame starts
        // untransformed.
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAlign() {
        return alignMode;
    }
}
