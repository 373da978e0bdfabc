// Stand-in for the vendor ad service (not rebuilt): builds a reward ad's template view and holds its VirtualView context.
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public interface ViewProvider {
    View getView();

    VafContext getVafContext();

    void destroy();
}
