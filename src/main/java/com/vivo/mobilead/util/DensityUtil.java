/*
 * Converts between dp and px with the display density, adding 0.5 before truncating so the result
 * is rounded to the nearest whole number; dip2px and dipToPx give the same result as dp2px.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Conversions between density-independent pixels and pixels for a context's screen, and its orientation.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px; truncation alone would give
        // 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // px2dp divides instead: 28 px at density 2.75 gives about 10.18 + 0.5, truncated to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
