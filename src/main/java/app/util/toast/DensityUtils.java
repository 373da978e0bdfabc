/*
 * Converts dp to pixels by the display density, rounding to the nearest pixel.
 */
package app.util.toast;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
