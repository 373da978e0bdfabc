package app.layer.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.graphics.XfermodeParser;

/**
 * Stroke state of an Image with a Paint child: the image is copied into an own bitmap and the
 * finger's path is drawn onto it with the Paint's color, weight and xfermode ("clear" scratches
 * the image away). After strokes finished strokes the state is done.
 */
public class ConfigManager {
    public AnimationHost host;
    public MaskableImageView target;
    public Paint paint;
    public Bitmap bitmap;
    public Canvas canvas;
    public int strokes = 1;
    public int finished;
    public boolean started;

    public ConfigManager(AnimationHost host) {
        this.host = host;
    }

    /**
     * Reads the Paint element's attributes: color, weight, xfermode, strokes.
     */
    public boolean parse(XmlPullParser parser) {
        try {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            String color = parser.getAttributeValue(null, "color");
            paint.setColor(color != null ? Color.parseColor(color) : Color.BLACK);
            paint.setStrokeWidth(new ActionCondition(host, null, parser.getAttributeValue(null, "weight"), 20, null, true).getValue());
            paint.setXfermode(XfermodeParser.parse(parser.getAttributeValue(null, "xfermode")));
            String count = parser.getAttributeValue(null, "strokes");
            if (count != null) {
                strokes = Integer.parseInt(count);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void attachTo(MaskableImageView view) {
        target = view;
    }

    public void start() {
        started = true;
        finished = 0;
    }

    public void finishStroke() {
        finished++;
    }

    public boolean isDone() {
        return started && finished >= strokes;
    }

    /**
     * The bitmap is made on first use, once the image has its size, holding the image as drawn.
     */
    public Canvas getCanvas() {
        if (canvas == null) {
            int w = Math.max(1, target.bounds.width());
            int h = Math.max(1, target.bounds.height());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            Bitmap image = target.source != null ? target.source.getBitmap() : target.bitmap;
            if (image != null) {
                canvas.drawBitmap(image, null, new Rect(0, 0, w, h), null);
            }
        }
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        getCanvas();
        return bitmap;
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }
}
