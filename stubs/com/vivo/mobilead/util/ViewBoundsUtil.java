// Stand-in for the vendor ad service (not rebuilt): a view's place on the screen.
package com.vivo.mobilead.util;

import android.view.View;

public class ViewBoundsUtil {
    /** Returns {left, top, right, bottom} on the screen. */
    public static int[] getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
