package app.layer.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.animation.host.AnimationHost;
import app.animation.value.ActionCondition;
import app.animation.value.Expression;

/**
 * A Text element: text (an expression, so "@var" and "'a' + @b" follow their variables), color
 * and size. With a width set, the text size shrinks until the line fits; without one, the view
 * takes the text's size.
 */
public class LabelView extends BaseView implements Expression.ResultListener {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public ActionCondition textSize;
    // a width given in the XML fits the text to it
    public boolean fixedWidth;

    public LabelView(AnimationHost host) {
        super(host);
    }

    public boolean parseLabel(XmlPullParser parser, String tag) {
        parseBase(parser);
        fixedWidth = width.getValue() > 0;
        try {
            String color = parser.getAttributeValue(null, "color");
            paint.setColor(color != null ? Color.parseColor(color) : Color.WHITE);
            textSize = new ActionCondition(host, "size", parser.getAttributeValue(null, "size"), 24, this, true);
            String textExpression = parser.getAttributeValue(null, "text");
            if (textExpression != null) {
                new Expression(host, textExpression, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return parseContent(parser, tag);
    }

    @Override
    public void onEvaluated(String result) {
        setText(result);
    }

    @Override
    public void setFloatAttr(String property, float value) {
        if ("size".equals(property)) {
            setText(text);
        } else {
            super.setFloatAttr(property, value);
        }
    }

    public void setText(String newText) {
        text = newText == null ? "" : newText;
        if (textSize == null || width == null) {
            return;
        }
        float size = textSize.getValue();
        paint.setTextSize(size);
        float fitWidth = width.getValue();
        if (fixedWidth) {
            // auto-size: shrink until the line fits the width, down to 1 px
            while (size > 1 && paint.measureText(text) > fitWidth) {
                size -= 1;
                paint.setTextSize(size);
            }
        } else {
            setSize(paint.measureText(text), paint.getFontSpacing());
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, bounds.left, bounds.top - paint.ascent(), paint);
    }
}
