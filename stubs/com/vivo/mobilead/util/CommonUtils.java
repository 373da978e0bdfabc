// Stand-in for the vendor ad service's common values.
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtils {

    /** The request option the service attaches to its requests; none here. */
    public static String getRequestOption() {
        return "";
    }

    /** The version of the service's optional component; 0 when it is absent, as here. */
    public static int getComponentVersion() {
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int[] getLocationOnScreen(android.view.View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getViewSize(android.view.View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
