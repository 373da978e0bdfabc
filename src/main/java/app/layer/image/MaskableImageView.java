/*
 * Draws an image that comes from a path, a variable, a numbered variant chosen by a "srcid"
 * condition, or a "srcExp" expression result, or else acts as a finger-drawing surface. parseXml
 * reads the attributes, loads the source, and for a Mask or Paint child builds an ImageLayer or a
 * ConfigManager stroke state. draw picks the first that applies: a bitmap decoded in the
 * background by loadBitmap, the stroke canvas while pathState is set, or drawImage. drawImage
 * composites with the scene node's masked images through the xfermode, or draws the direct or
 * provider bitmap, falling back to the last one drawn. The gesture callbacks extend the path and
 * onFling finishes the stroke; the next draw after the state reports done releases it and hides
 * the view.
 */
package app.layer.image;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.animation.value.Expression;
import app.view.anim.core.BitmapProvider;
import ui.physics.listener.GestureListener;
import app.graphics.XfermodeParser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MaskableImageView extends BaseView implements Expression.ResultListener, GestureListener {
    /**
     * Set by setBitmap; when non-null it wins over source in getBitmap.
     */
    public Bitmap bitmap = null;
    /**
     * Last bitmap drawn by drawImage's plain branch, redrawn while getBitmap returns null so the
     * view keeps its previous image.
     */
    public Bitmap lastBitmap = null;
    public BitmapProvider source = null;
    public String srcPath;
    public ImageLayer mask;
    public String xferMode;
    public Path path;
    /**
     * Path actually passed to createProvider: srcPath itself, its srcid variant, or an expression
     * result.
     */
    public String resolvedSrc;
    // 图片加载策略
    public int forceLoad = 3;
    /**
     * Written by the decode thread and read by draw, both while holding this view's lock; once
     * non-null, draw shows only this bitmap.
     */
    public Bitmap decodedBitmap;
    public Handler decodeHandler;
    public HandlerThread decodeThread;
    /**
     * Shared by every background decode; when inBitmap is set, decodes write into reusableBitmap.
     */
    public BitmapFactory.Options decodeOptions;
    // 重用的目标Bitmap
    public Bitmap reusableBitmap;
    public boolean loading;
    public Paint paint = null;
    /**
     * Last point that started or extended the path, in raw gesture coordinates, used by onDown's
     * distance check.
     */
    public float lastX, lastY;
    /**
     * The view's x and y captured in attachPathState and subtracted from each gesture point, so
     * the path is relative to where the view was at attach time.
     */
    public float offsetX, offsetY;
    /**
     * Non-null only in drawing mode; draw and the gesture callbacks do nothing stroke-related
     * without it.
     */
    public ConfigManager pathState;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public MaskableImageView(AnimationHost entity) {
        super(entity);
    }

    public boolean parseXml(XmlPullParser parser, String parentName) {
        parseBase(parser);
        try {
            srcPath = parser.getAttributeValue(null, "src");
            registerLayoutListener(parser.getAttributeValue(null, "viewlistener"));
            // drawWithMask sets the xfermode on this paint, so a paint must exist whenever a mode
            // is given.
            if (!TextUtils.isEmpty(xferMode = parser.getAttributeValue(null, "xfermode"))) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            // Read before the load in applySrc so that load uses this strategy.
            // A non-numeric value keeps the previous setting.
            String forceLoadStr = parser.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(forceLoadStr)) {
                try {
                    forceLoad = Integer.parseInt(forceLoadStr);
                } catch (Throwable t) {
                }
            }

            if (srcPath != null) { // 指定图片路径
                // An '@' prefix names a variable whose value becomes the path, e.g. "@bg" reads
                // variable "bg". An empty src throws here, and the catch makes parseXml return
                // false.
                if (srcPath.charAt(0) == '@') {
                    srcPath = host.variables.getValue(srcPath.substring(1));
                }
                String srcid = parser.getAttributeValue(null, "srcid");
                if (srcid != null) { // 带0～?标识的多图模式
                    // Loading is deferred: the condition reports through setFloatAttr("srcid",
                    // ...), which builds the numbered path and loads it.
                    new ActionCondition(host, "srcid", srcid, 0, this, false);
                } else {
                    if (!applySrc(parser)) {
                        return false;
                    }
                }
            } else // 非图片模式
            {
                String srcExp = parser.getAttributeValue(null, "srcExp"); // 取值表达式
                if (srcExp != null) {
                    // The evaluated result arrives in onEvaluated, which loads it as the source.
                    new Expression(host, srcExp, this);
                }
            }
            // The parser's current element name then selects a child: Mask builds an image layer,
            // Paint builds the drawing state, and any other name succeeds without one.
            if (parseContent(parser, parentName)) {
                if (parser.getName().equals("Mask")) {
                    mask = new ImageLayer(host, this);
                    return mask.parseAttributes(parser, "Mask");
                } else if (parser.getName().equals("Paint")) {
                    return parsePath(parser);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isConsumed(float x, float y) {
        return true;
    }

    /**
     * Starts a new subpath at the touch point and records it as the reference point for the next
     * segment.
     */
    @Override
    public void onDrag(float x, float y) {
        if (pathState != null && getVisibility() == View.VISIBLE) {
            lastX = x;
            lastY = y;
            path.moveTo(x - offsetX, y - offsetY);
        }
    }

    @Override
    public void onDown(float x, float y) {
        if (pathState == null || getVisibility() != View.VISIBLE) {
            return;
        }
        // Both axes are compared with the last point that added a segment. From (10,10), (12,12)
        // is skipped, and (14,14) is then measured from (10,10), so small steps accumulate.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx > 3 || dy > 3) {
            path.lineTo(x - offsetX, y - offsetY);
            lastX = x;
            lastY = y;
        }

        // Invalidates even when the point is skipped, so the stroke canvas is redrawn on every
        // move.
        invalidate();
    }

    @Override
    public void onScroll(float x, float y) {
    }

    @Override
    public void onFling(float x, float y) {
        if (pathState == null || getVisibility() != View.VISIBLE) {
            return;
        }
        // Only marks the stroke finished; draw notices isDone afterwards and tears the state down.
        pathState.finishStroke();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRelease() {
    }

    /**
     * Creates a fresh path on each call, and the x and y snapshot means later moves of the view do
     * not shift points added to the path.
     */
    public void attachPathState(ConfigManager state) {
        pathState = state;
        path = new Path();
        offsetX = x.getValue();
        offsetY = y.getValue();
        // Registering in host.interactiveElements is what connects this view to the gesture
        // callbacks above.
        host.interactiveElements.add(this);
    }

    /**
     * Callers first ensure bitmap or source is non-null, as draw and drawWithMask do.
     */
    public Bitmap getBitmap() {
        return bitmap != null ? bitmap : source.getBitmap();
    }

    /**
     * The bounds rectangle shifted by the view's x and y. Each int += float truncates, e.g. bounds
     * (0,0,100,50) with x=10.7 and y=5 gives (10,5,110,55).
     */
    public final Rect getDestRect() {
        Rect dest = new Rect(bounds);
        float x = this.x.getValue();
        float y = this.y.getValue();
        dest.left += x;
        dest.top += y;
        dest.right += x;
        dest.bottom += y;
        return dest;
    }

    @Override
    public void setFloatAttr(String name, float value) {
        if (name == null) {
            return;
        }
        // Inserts the value before the extension, e.g. srcPath "img/btn.png" with value 2 gives
        // "img/btn_2.png"; srcPath must contain a dot.
        if (name.equals("srcid")) {
            int dotPos = srcPath.lastIndexOf('.');
            resolvedSrc = srcPath.substring(0, dotPos) + "_" + (int) value + srcPath.substring(dotPos);
            reloadSource();
        } else {
            super.setFloatAttr(name, value);
        }
    }

    public final boolean applySrc(XmlPullParser parser) {
        // Resets resolvedSrc so the plain path, not an earlier variant, is loaded.
        resolvedSrc = srcPath;
        if (!reloadSource()) {
            return false;
        }
        return true;
    }

    public boolean reloadSource() {
        try {
            // If createProvider throws, source keeps its previous value and false is returned;
            // plain Exceptions are swallowed silently, while other Throwables are printed.
            source = host.createProvider(resolvedSrc, this, forceLoad);
            // The provider's size is adopted only while width or height is still 0, so an explicit
            // size from the attributes is kept.
            if (width.getValue() == 0 || height.getValue() == 0) {
                setSize(source.getWidth(), source.getHeight());
            }
            invalidate();
            return true;
        } catch (Exception e) {
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvaluated(String result) {
        resolvedSrc = result;
        reloadSource();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                // Holds the same lock as the decode thread, so a frame waits for a decode in
                // progress and never sees a half-assigned bitmap.
                if (decodedBitmap != null) {
                    canvas.drawBitmap(decodedBitmap, null, bounds, paint);
                    return;
                }
            }

            if (source == null && bitmap == null) {
                return;
            }
            // In drawing mode the path is painted onto the state's own canvas each frame, and that
            // canvas's bitmap is blitted at 0,0 instead of into bounds.
            if (source != null && pathState != null) {
                if (!pathState.isDone()) {
                    pathState.getCanvas().drawPath(path, pathState.getPaint());
                    canvas.drawBitmap(pathState.getBitmap(), 0, 0, null);
                } else {
                    // On completion nothing is drawn that frame; the state is released and the
                    // view is hidden with GONE.
                    pathState.release();
                    pathState = null;
                    setVisibility(View.GONE);
                }
                return;
            }
            // Draw the image
            drawImage(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawImage(Canvas canvas) {
        if (mask == null) {
            Bitmap bitmap = getBitmap();
            if (hasMask()) {
                drawWithMask(canvas, bitmap);
            } else if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
                lastBitmap = bitmap;
            } else {
                // A recycled bitmap cannot be drawn, so the fallback is skipped in that case.
                if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    canvas.drawBitmap(lastBitmap, null, bounds, paint);
                }
            }
        } else {
            // The mask layer renders first, then its bitmap is scaled into bounds without this
            // view's paint, so alpha set through onSetAlpha is not applied here.
            mask.draw();
            canvas.drawBitmap(mask.getBitmap(), null, bounds, null);
        }
    }

    public void setBitmap(String name, Bitmap bitmap) {
        // Also replaces srcPath, so a later srcid update derives its variant name from this name.
        this.srcPath = name;
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Decodes a file under host.basePath on a background thread and shows it through
     * decodedBitmap. When the view has no size, it takes the image size times density, rounded,
     * e.g. 101 px at density 1.5 gives 151.5 + 0.5 = 152. Any throw, such as createBitmap on an
     * unreadable file with 0 dimensions, is swallowed and no decode is queued.
     */
    public void loadBitmap(String url) {
        try {
            synchronized (MaskableImageView.this) {
                if (loading) {
                    return;
                }
                if (width.getValue() == 0 || height.getValue() == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(host.basePath + url, options);
                    setSize((int) (options.outWidth * host.density + 0.5f), (int) (options.outHeight * host.density + 0.5f));
                    requestLayout();
                    if (reusableBitmap == null) {
                        // The reuse target keeps the file's unscaled pixel size; inScaled false
                        // and inDensity 0 keep the decode at that size so it fits inBitmap.
                        reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inDensity = 0;
                        decodeOptions.inScaled = false;
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inBitmap = reusableBitmap;
                    }
                } else if (reusableBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(host.basePath + url, options);
                    // Without readable dimensions no reuse target is set up, and decodeOptions may
                    // stay null, which decodeFile accepts.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        reusableBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inBitmap = reusableBitmap;
                    }
                }

                if (decodeThread == null) {
                    // Created once and reused, so queued requests are decoded one at a time in
                    // order.
                    decodeThread = new HandlerThread("");
                    decodeThread.start();
                    decodeHandler = new Handler(decodeThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                synchronized (MaskableImageView.this) {
                                    decodedBitmap = BitmapFactory.decodeFile(host.basePath + msg.obj, decodeOptions);
                                }
                                // Called from the decode thread, where postInvalidate rather than
                                // invalidate is required.
                                postInvalidate();
                            } catch (Throwable t) {}
                        }
                    };
                }

                Message message = Message.obtain();
                message.what = 0;
                // The relative url travels in obj and is joined with host.basePath only when the
                // decode runs.
                message.obj = url;
                decodeHandler.sendMessage(message);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the same lock as loadBitmap; after quit, a later loadBitmap starts a new thread.
        synchronized (this) {
            if (decodeThread != null) {
                decodeThread.quit();
                decodeThread = null;
                decodeHandler = null;
            }
        }
    }

    /**
     * If the stroke config fails to parse, false is returned and the view stays in image mode.
     */
    public final boolean parsePath(XmlPullParser parser) {
        ConfigManager state = new ConfigManager(host);
        if (state.parse(parser)) {
            state.attachTo(this);
            state.start();
            attachPathState(state);
            return true;
        }
        return false;
    }

    public String getXferMode() {
        return xferMode;
    }

    public final void drawWithMask(Canvas canvas, Bitmap bmp) {
        if (bmp != null) {
            // Offscreen layer covering the whole host viewport, saved with this view's paint, so
            // the paint's alpha applies when the layer is merged back.
            int layerID = canvas.saveLayer(0, 0, AnimationHost.viewWidth, AnimationHost.viewHeight, paint, Canvas.ALL_SAVE_FLAG);
            if (sceneNode != null && sceneNode.getMaskedImages().size() > 0)
                for (MaskableImageView mi : sceneNode.getMaskedImages()) {
                    if (mi.bitmap == null && mi.source == null) continue;
                    Bitmap mbmp = mi.getBitmap();
                    Rect srcRect = mi.getDestRect();
                    if (mbmp != null) {
                        canvas.drawBitmap(mbmp, null, srcRect, null);
                    }
                }

            if (!TextUtils.isEmpty(xferMode)) {
                paint.setXfermode(XfermodeParser.parse(xferMode));
            }
            if (bmp != null) {
                canvas.drawBitmap(bmp, null, getDestRect(), paint);
            }
            // Cleared afterwards because the same paint serves plain draws and saveLayer.
            paint.setXfermode(null);
            canvas.restoreToCount(layerID);
        }

    }

    /**
     * On API 19 and below it returns false so View applies alpha itself; otherwise the value is
     * clamped, e.g. 300 becomes 255, and stored in the paint.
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

    @Override
    public boolean hasMask() {
        // Compositing mode needs both a scene node and a non-empty xfermode.
        return sceneNode != null && !TextUtils.isEmpty(xferMode);
    }

    /**
     * Only the value "1" enables the listener. It calls host.callback.onViewAttached once with
     * type "onGlobalLayout" and the name if set, then removes itself.
     */
    public final void registerLayoutListener(String onLayout) {
        try {
            if (!TextUtils.isEmpty(onLayout) && "1".equals(onLayout)) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if ((MaskableImageView.this.host == null || MaskableImageView.this.host.callback == null)) return;
                            Map<String, Object> data = new HashMap<>();
                            if (!TextUtils.isEmpty(MaskableImageView.this.name)) {
                                data.put("name", MaskableImageView.this.name);
                            }
                            data.put("type", "onGlobalLayout");
                            MaskableImageView.this.host.callback.onViewAttached(MaskableImageView.this, data);

                            MaskableImageView.this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                            layoutListener = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        // In compositing mode the translation is forced to 0, since drawWithMask places the
        // bitmaps itself through getDestRect.
        super.setTranslationX(hasMask() ? 0 : translationX);
        if (mask!=null && mask.getAlign() == 1) {
            this.invalidate();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(hasMask() ? 0 : translationY);
        if (mask!=null && mask.getAlign() == 1) {
            this.invalidate();
        }
    }
}
