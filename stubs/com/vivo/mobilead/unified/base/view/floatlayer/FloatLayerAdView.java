// Stand-in for the vendor ad service's float layer of an ad: a plain layer with the ad's title that hands a
// tap to the ad view's float-layer manager and to the ad's click listener; it measures no gesture.
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class FloatLayerAdView {
    private RelativeLayout layer;

    public FloatLayerAdView(Context context, AdModel adModel, int orientation, final AdWidgetClickListener clickListener,
                            FloatLayerConfig config, final FloatLayerAdManager manager) {
        layer = new RelativeLayout(context);
        TextView text = new TextView(context);
        text.setText(adModel != null && adModel.getMaterial() != null ? adModel.getMaterial().getTitle() : "");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC303030);
        text.setGravity(Gravity.CENTER);
        layer.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        layer.setOnClickListener(v -> {
            ClickInfo info = ClickInfo.create(-999, -999, -999, -999, true, AdSourceType.DEFAULT).setView(v);
            if (manager != null) {
                manager.onViewClick(v, info);
            }
            if (clickListener != null) {
                clickListener.onClick(v, info);
            }
        });
    }

    public RelativeLayout getFloatLayer() {
        return layer;
    }

    public double getAngel() {
        return 0d;
    }

    public double getSpeed() {
        return 0d;
    }

    public double getDistance() {
        return 0d;
    }

    public void destroy() {
        if (layer != null && layer.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
