/*
 * Layers an image and a text label, both stretched to fill a FrameLayout, and clips the whole view
 * to a rectangle whose four corners can each have their own radius. The text setters forward to
 * the TextView and the image setters to the NativeImageImp. The IView methods map the virtual-view
 * framework's measure and layout calls onto the standard View ones. Corner radii are read only in
 * draw, so a new radius applies from the next draw onwards.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class RoundImageTextView extends FrameLayout implements IView {

    /**
     * Reused on every rounded draw; reset and rebuilt from the current measured size each time.
     */
    private Path clipPath;
    private RectF clipRect;
    /**
     * Corner radii in canvas units, each used as both the x and y radius of its corner; all four
     * at 0 turns clipping off.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    private NativeImageImp imageView;
    private TextView textView;

    public RoundImageTextView(Context context) {
        super(context);
        clipPath = new Path();
        clipRect = new RectF();
        imageView = new NativeImageImp(context);
        // -1 is MATCH_PARENT for width and height, so the image covers the whole view.
        LayoutParams p = new LayoutParams(-1, -1);
        p.gravity = Gravity.CENTER;
        addView(imageView, p);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        // Transparent by default so the image, added first and therefore drawn underneath, shows
        // through the text.
        textView.setBackgroundColor(0);
        LayoutParams tp = new LayoutParams(-1, -1);
        tp.gravity = Gravity.CENTER;
        addView(textView, tp);
        // A FrameLayout is flagged to skip its own drawing and only dispatch to children; clearing
        // the flag makes the framework call the overridden draw, where the clipping happens.
        setWillNotDraw(false);
    }

    public void setBorderBottomLeftRadius(int borderBottomLeftRadius) {
        this.bottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int borderBottomRightRadius) {
        this.bottomRightRadius = borderBottomRightRadius;

    }

    public void setBorderTopLeftRadius(int borderTopLeftRadius) {
        this.topLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(int borderTopRightRadius) {
        this.topRightRadius = borderTopRightRadius;
    }

    public void loadImage(byte[] cache, File file) {
        imageView.decode2Src(cache, file);
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        textView.setEllipsize(truncateAt);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setMaxEms(int maxEms) {
        textView.setMaxEms(maxEms);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        textView.setLines(maxLines);
    }

    public void setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    public void setPaintFlags(int paintFlags) {
        textView.setPaintFlags(paintFlags);
    }

    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTvBg(int color) {
        textView.setBackgroundColor(color);
    }

    public void setTextSizeWithUnit(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypefaceStyle(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    /**
     * These IView methods route the framework's calls straight to the matching View methods, so
     * the framework measures and lays out this view like any native child.
     */
    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLineSpacingWithMultiplier(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // Radii go as x,y pairs in the order top-left, top-right, bottom-right, bottom-left;
            // for example all radii 8 gives eight 8s and four equal rounded corners.
            clipPath.addRoundRect(clipRect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 73), "" + e.getMessage());
        }
    }
}
