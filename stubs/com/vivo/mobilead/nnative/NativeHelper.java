// Stand-in for the vendor ad service (not rebuilt): marks that a native ad was shown.
package com.vivo.mobilead.nnative;

public class NativeHelper {
    public static boolean exposed;

    public static void markExposed() {
        exposed = true;
    }
}
