// Stand-in for the vendor ad service's ad tag ("AD" mark): a plain text label with its background.
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

public class AdTagView extends TextView {

    public AdTagView(Context context) {
        super(context);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTagTextStyle(int sizeDp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        setTextColor(color);
    }

    /** Shows the tag's text over its background image, in its colour when that parses. */
    public void bindTag(Bitmap background, String text, String color, boolean bold) {
        if (background != null) {
            setBackground(new BitmapDrawable(getResources(), background));
        }
        setText(text);
        try {
            setTextColor(Color.parseColor(color));
        } catch (Exception ignored) {
        }
    }
}
