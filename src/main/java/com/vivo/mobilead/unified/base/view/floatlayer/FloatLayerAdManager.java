package com.vivo.mobilead.unified.base.view.floatlayer;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/**
 * The ad view that shows a float layer: it takes the clicks made on the layer, and the clicks its
 * interaction widget makes by itself.
 */
public interface FloatLayerAdManager {
    void onViewClick(View view, ClickInfo clickInfo);

    void onAdClick(ClickInfo clickInfo);
}
