// Stand-in for the vendor ad service's drawable helper: a rounded rectangle of a colour (transparent when
// the colour does not parse).
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static GradientDrawable createRoundDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        int parsed = Color.TRANSPARENT;
        try {
            parsed = Color.parseColor(color);
        } catch (Exception ignored) {
        }
        drawable.setColor(parsed);
        return drawable;
    }
}
