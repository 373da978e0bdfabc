// Stand-in for the vendor ad service's interstitial view base: a plain RelativeLayout that records where it
// is touched and hands its clicks, with a click record, to its ad-widget click listener (subclasses build
// their own record in onClick).
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class BaseInterstitialView extends RelativeLayout implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdWidgetClickListener widgetClickListener;

    public BaseInterstitialView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, ClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, AdSourceType.DEFAULT).setView(view));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        clickRawX = (int) event.getRawX();
        clickRawY = (int) event.getRawY();
        clickX = (int) event.getX();
        clickY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }
}
