// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// swaps the template's left (1) and right (2) gravity flags for right-to-left layouts.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {

    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
