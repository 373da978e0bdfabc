// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// empty-text check.
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
