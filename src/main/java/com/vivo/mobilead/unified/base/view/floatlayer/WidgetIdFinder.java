package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.InteractionView;

/**
 * Puts an ad's float layer into its view and gives the id it can be found by.
 */
public class WidgetIdFinder {

    /**
     * An ad with float-layer settings gets a {@link FloatLayerView} added to root, bound to the ad and to the
     * view that takes its clicks; its id is returned. Without settings nothing is added and defaultId comes back.
     */
    public static int findWidgetId(FloatLayerAdManager manager, int defaultId, AdModel adModel, Context context,
                                   ViewGroup root, InteractionView interactionView) {
        if (adModel == null || root == null || adModel.getFloatLayerConfigs() == null
                || adModel.getFloatLayerConfigs().isEmpty()) {
            return defaultId;
        }
        FloatLayerView layerView = new FloatLayerView(context);
        layerView.setId(View.generateViewId());
        layerView.bind(adModel, manager, null, null);
        root.addView(layerView);
        return layerView.getId();
    }
}
