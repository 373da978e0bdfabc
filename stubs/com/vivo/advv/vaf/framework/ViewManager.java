// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// template units (rp, relative to a 750-unit wide screen) to pixels.
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750.0 + 0.5);
    }
}
