// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// a template view drawn by one native Android view.
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

public abstract class NativeViewBase extends ViewBase {

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
