package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

/**
 * The native view of ColorBgView: a plain view filled with its colour, at its alpha.
 */
public class ColorNative extends View {

    public ColorNative(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setAlphaValue(float alpha) {
        setAlpha(alpha);
    }
}
