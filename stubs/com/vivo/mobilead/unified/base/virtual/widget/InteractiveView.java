// Stand-in for the vendor's VirtualView widgets of the ad service (not rebuilt): the shake/slide interaction area: it turns a
// tap on it into an area click for its listener and keeps the last shake values.
package com.vivo.mobilead.unified.base.virtual.widget;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.virtual.VirtualClickListener;

public class InteractiveView extends NativeViewBase {
    private VirtualClickListener clickListener;
    private AdModel adModel;
    private boolean detecting;
    private double shakeX;
    private double shakeY;
    private double shakeZ;

    public InteractiveView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new View(context.forViewConstruction());
        __mNative.setOnClickListener(v -> {
            if (detecting && clickListener != null && adModel != null) {
                clickListener.onAreaClick(this, new ClickAreaInfo(adModel.getAdId()), false);
            }
        });
    }

    public String getInteractionInfo() {
        return "";
    }

    public void setClickListener(VirtualClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(AdModel adModel, ViewBase anchor) {
        this.adModel = adModel;
    }

    public void startDetect() {
        detecting = true;
    }

    public void pauseDetect() {
        detecting = false;
    }

    public void stopDetect() {
        detecting = false;
    }

    public double getShakeX() {
        return shakeX;
    }

    public double getShakeY() {
        return shakeY;
    }

    public double getShakeZ() {
        return shakeZ;
    }
}
