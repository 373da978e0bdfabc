// Stand-in for the vendor ad service's context click area: a plain FrameLayout that records where it is touched and hands its
// clicks, with a click record, to its ad-widget click listener (subclasses build their own record in onClick).
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.vivo.ad.model.AdInteractionInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class ContextClickView extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;


    public ContextClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ContextClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ContextClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, ClickInfo.create(rawX, rawY, touchX, touchY, true, AdSourceType.DEFAULT).setView(view));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        touchX = localX = (int) event.getX();
        touchY = localY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    protected AdInteractionInfo interactionInfo;

    /** A plain widget keeps the interaction it stands for (the service draws it). */
    public void setDataToView(AdInteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }
}
