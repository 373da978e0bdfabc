/*
 * A view layer that is configured from XML attributes, can draw a provider bitmap behind its
 * content, and filters which touches reach its children. parseXmlAttributes reads the base
 * attributes, may install a one-shot global layout listener that reports to host.callback, sets
 * either a background colour or a bitmap provider, and then parses the content. A touch is dropped
 * when the clickable flag is off, or when it falls inside the bounds of the host view named
 * "jump", which are captured on each ACTION_DOWN. String commands passed to onError can set, clear
 * or toggle the clickable flag.
 */
package app.layer.image;

import app.animation.host.AnimationHost;
import app.view.anim.core.BitmapProvider;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ClickableView extends BaseView {
    public VisibilityListener visibilityListener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public BitmapProvider backgroundSource;
    public boolean clickable = true;

    public Rect touchRect = null;

    public ClickableView(AnimationHost context) {
        super(context);
    }

    public final void setupLayoutListener(String maxBets) {
        try {
            // The listener is installed only when the attribute is exactly "1".
            if (!TextUtils.isEmpty(maxBets) && "1".equals(maxBets)) {
                final ClickableView tagView = this;
                this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {

                            if (host != null && host.callback != null) {
                                Map parsedData = new HashMap<>();

                                if (!TextUtils.isEmpty(name)) {
                                    parsedData.put("name", name);
                                }
                                parsedData.put("type", "onGlobalLayout");
                                host.callback.onViewAttached(tagView, parsedData);

                                // Removing the listener after the first report means it fires
                                // once; while host or its callback is null it stays registered and
                                // tries again on the next layout pass.
                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
    获取view所在的区域
     */
    public final Rect rectOf(View element) {
        // Bounds come from the host for the two supported view types; any other element, including
        // null, gives null, which isTouchInside treats as no excluded area.
        if (element instanceof BaseView) {
            return host.getViewBounds((BaseView) element);
        }
        if (element instanceof CachedImageView) {
            return host.getImageBounds((CachedImageView) element);
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!clickable) {
            return false;
        }
        // A touch inside the "jump" rectangle is not passed to the children and is reported as
        // unhandled.
        if (isTouchInside(event)) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 绘制当前View
     */
    @Override
    public void draw(Canvas canvas) {

        // The bitmap is drawn at the origin before super.draw, so the view's own content paints
        // over it.
        if (backgroundSource != null && backgroundSource.getBitmap() != null) {
            canvas.drawBitmap(backgroundSource.getBitmap(), 0, 0, null);
        }
        super.draw(canvas);
    }

    @Override
    public void onError(String value) {
        // value must not be null. Values other than "true", "false" and "toggle" leave the flag
        // unchanged.
        if (value.equals("true")) {
            clickable = true;
        } else if (value.equals("false")) {
            clickable = false;
        } else if (value.equals("toggle")) {
            clickable = !clickable;
        } else {
            return;
        }
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public boolean parseXmlAttributes(XmlPullParser parser, String tag) {
        try {
            parseBase(parser);
            String viewlistener = parser.getAttributeValue(null, "viewlistener");
            setupLayoutListener(viewlistener);
            String bg = parser.getAttributeValue(null, "bg");
            if (bg != null) {
                // A leading '#' means a colour string for Color.parseColor, such as "#FF0000"; any
                // other value is passed to the host with this view and 3 to build a bitmap
                // provider. An empty value throws at charAt, and the catch below then returns
                // false.
                if (bg.charAt(0) == '#') {
                    setBackgroundColor(Color.parseColor(bg));
                } else {
                    backgroundSource = host.createProvider(bg, this, 3);
                }
            }
            return parseContent(parser, tag);

        } catch (Exception e) {
            // Any exception during parsing gives false.
            return false;
        }
    }

    /**
     * 判断点击区域是否在跳转范围以内
     * */
    public final boolean isTouchInside(MotionEvent event) {
        // The rectangle is refreshed only on ACTION_DOWN, so later events in the same gesture test
        // against the bounds captured when the gesture began.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRect = rectOf(host.findViewByName("jump"));
        }

        if (touchRect != null) {
            return touchRect.contains((int) event.getX(), (int) event.getY());
        } else {
            return false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibilityListener = null;

        // Child views are dropped on detach.
        try {
            int counter = getChildCount();
            if (counter > 0) {
                removeAllViews();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener gets this view's own visibility rather than the argument, which describes
        // changedView and may belong to an ancestor.
        int newVisibility = getVisibility();

        if (visibilityListener != null) {
            visibilityListener.onViewVisibility(changedView, newVisibility);
        }

    }

    public interface VisibilityListener {
        public void onViewVisibility(View view, int visibility);
    }
}
