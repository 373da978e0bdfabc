// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// expression check and dp conversion.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    /** A template value bound to data, written as ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
