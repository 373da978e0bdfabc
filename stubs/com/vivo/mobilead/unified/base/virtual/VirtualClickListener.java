// Stand-in for the vendor ad service (not rebuilt): receives the clicks and slides on a template's views.
package com.vivo.mobilead.unified.base.virtual;

import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public interface VirtualClickListener {
    void onViewClick(ViewBase view, boolean isAuto, String param, int rawX, int rawY, int x, int y);

    void onViewSlide(ViewBase view, boolean isAuto, String param, int type, double distance, int rawX, int rawY, int x, int y);

    void onAreaClick(ViewBase view, ClickAreaInfo clickArea, boolean isAuto);
}
