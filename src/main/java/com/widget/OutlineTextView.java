/*
 * Draws outlined text with a second TextView whose paint strokes the glyphs. That stroke is drawn
 * first, and this view's own filled text is drawn on top. Text, measurement, bounds and layout
 * params are copied onto the helper, which is never added to a view hierarchy.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yh.gwdmm.vivo.R;

public class OutlineTextView extends TextView {
    private int mOutlineTextColor = 0xff000000;//默认描边颜色
    private int mOutLineStrokeWidth = 10;//默认描边宽度
    private TextView outlineTextView;

    public OutlineTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init(null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init(attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineTextView = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // Index 0 is jw0, read as the stroke width, and index 1 is jms, read as the color. When
        // the array is obtained, a missing width gives 2 rather than the field default 10.
        TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.jw0,
                R.attr.jms
        });
        if (array != null) {
            mOutlineTextColor = array.getColor(1, 0xff000000);
            mOutLineStrokeWidth = array.getInt(0, 2);
            array.recycle();
        }
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(mOutLineStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(mOutlineTextColor);
        // Gravity is copied once here, so a later setGravity does not reach the outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A stroke straddles the glyph edge, so the fill drawn second covers its inner half. A
        // width of 2 leaves about 1 pixel of outline.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = outlineTextView.getText();
        // Text reaches the helper only during measure, and postInvalidate then redraws with the
        // new outline.
        if (text == null || !text.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

}
