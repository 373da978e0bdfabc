// Stand-in for the vendor ad service's shake/twist interaction widget. The service draws it only for ads with an
// interaction; a plain ad has none, so there is no view and no movement is measured.
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerAdManager;

public class InteractionView {
    public InteractionView(Context context, AdModel adModel, AdWidgetClickListener listener, FloatLayerAdManager manager) {
    }

    public View getView() {
        return null;
    }

    public double getOffsetX() {
        return 0;
    }

    public double getOffsetY() {
        return 0;
    }

    public double getAmount() {
        return 0;
    }
}
