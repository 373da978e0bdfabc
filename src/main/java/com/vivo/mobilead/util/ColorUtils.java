package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Parses a colour string; one that does not parse gives transparent instead of an exception.
 */
public class ColorUtils {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
