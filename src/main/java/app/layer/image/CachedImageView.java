/*
 * A view group that wraps one ImageController child and passes source, scale, playback, cache and
 * text-listener calls on to it. Measure and layout size the view to the controller and give it the
 * whole area. When the controller has no frame, dispatchDraw stretches a still bitmap, decoded
 * from a file under the host's base path, over the view. A controller reset recycles that bitmap
 * and posts a redraw so it is decoded again.
 */
package app.layer.image;

import app.animation.host.AnimationHost;
import ui.physics.listener.TextListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;


public class CachedImageView extends ViewGroup implements TextListener {
    public String filePath;
    public Bitmap bitmap;
    public AnimationHost host;
    public ImageController controller;


    public CachedImageView(AnimationHost host) {
        super(host.context);
        this.host = host;
        // The controller is the only child, and its ResetCallback is an inner instance, so resets
        // act on this view's bitmap.
        addView(controller = new ImageController(host, new ResetCallback()));
    }

    public void applyFlags(boolean ignoreStatic, boolean count) {
        controller.applyFlags(ignoreStatic, count);
    }

    public void setSource(String fileName, int vibrateIngMills, String awakenMode, String listenMode, String mode) {
        controller.setSource(fileName, vibrateIngMills, awakenMode, listenMode, mode);
    }

    public void setScale(float enterMills) {
        controller.setScale(enterMills);
    }

    public boolean parseFrom(XmlPullParser parser, String path) {
        // The path argument is not used; only the parser reaches the controller.
        return controller.parseFrom(parser);
    }

    public float getProgress() {
        return controller.getProgress();
    }

    public void start() {
        controller.start();
    }

    @Override
    public void onInput(String character) {

    }

    @Override
    public void onDelete(String text) {
        controller.onDelete(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        controller.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(controller.getMeasuredWidth(), controller.getMeasuredHeight());
    }

    @Override
    public void onLayout(boolean isVertical, int l, int top, int right, int bottom) {
        // Child coordinates are relative to this view, so the controller is placed at the origin
        // and the passed bounds are not needed.
        controller.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the still image, when drawn, covers them.
        super.dispatchDraw(canvas);
        // the still image from filePath is only drawn while the controller has nothing to show
        if (controller.hasFrame) return;
        if (filePath == null) return;
        if (bitmap == null) {
            // Decoded lazily once and kept until setPath gives another file. A failed decode
            // leaves bitmap null, so nothing is drawn and decoding is tried again on the next draw.
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        if (bitmap != null)
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
    }

    @Override
    public String getName() {
        return controller.getName();
    }

    @Override
    public void onError(String error) {

    }

    public float getZoom() {
        return controller.getZoom();
    }

    public float getOffset() {
        return controller.getOffset();
    }
    public void clearCache()
    {
        controller.clearCache();
    }

    public void setPath(String fileName) {
        // No separator is added, so basePath must end with one or fileName must start with one.
        filePath = host.basePath + fileName;
        bitmap = null;
        invalidate();

    }

    public float getSpeed() {
        return controller.getSpeed();
    }
    public void setPlaying(boolean playing)
    {
        controller.setPlaying(playing);
    }

    public void release()
    {
        // After release the controller is null, so release can be called again but the forwarding
        // methods would throw.
        if(controller!=null){
            controller.release();
            controller = null;
        }

    }

    public class ResetCallback implements ImageController.ResetListener{
        @Override
        public void onCacheReset() {
            // getHandler is null while the view is detached; then the bitmap is still recycled but
            // no redraw is posted.
            Handler handler = getHandler();
            if(bitmap!=null&&!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if(handler!=null)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                },0);
        }
    }
}
