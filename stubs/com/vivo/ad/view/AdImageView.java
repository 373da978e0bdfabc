// Stand-in for the vendor ad service's ad image view: a plain ImageView that hands a tap, with where it
// landed, to its ad-widget click listener.
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class AdImageView extends ImageView {
    private AdWidgetClickListener listener;
    private float rawX, rawY, x, y;

    public AdImageView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, ClickInfo.create((int) rawX, (int) rawY, (int) x, (int) y, true,
                        AdConstants.AdSourceType.CUSTOM_VIEW).setView(v));
            }
        });
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        x = event.getX();
        y = event.getY();
        return super.dispatchTouchEvent(event);
    }
}
