// Stand-in for the vendor ad service's ad button base: a plain text button whose text shows the download
// or install state; it records where it is touched and hands its clicks, with a click record, to its
// ad-widget click listener (subclasses build their own record in onClick).
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class BaseClickAdView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;
    protected int localX;
    protected int localY;
    protected int clickState;
    protected AdModel adItem;
    protected AdWidgetClickListener clickListener;

    public BaseClickAdView(Context context) {
        this(context, null, 0);
    }

    public BaseClickAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public void setInstallText(String text) {
        setText(text);
    }

    public void setAdItem(AdModel adItem) {
        this.adItem = adItem;
    }

    /** Marks the button as clicked before the click is handed on. */
    protected void beforeClick(AdModel adItem) {
        clickState = 1;
    }

    protected void updateClickState(int state) {
        this.clickState = state + 1;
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

    /** Gives the button its plain look: light text on a solid colour, padded. */
    public void initView() {
        setTextColor(android.graphics.Color.WHITE);
        setBackgroundColor(android.graphics.Color.rgb(0, 120, 215));
        setGravity(android.view.Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }

    /** The button's word for the ad: install for an app ad, open for any other. */
    public void setText(AdModel adModel) {
        this.adItem = adModel;
        setText(adModel != null && adModel.isAppAd() ? "Install" : "Open");
    }

    /** The same as {@link #setOnADWidgetClickListener}, under the name the dialogs use. */
    public void setOnAWClickListener(AdWidgetClickListener listener) {
        setOnADWidgetClickListener(listener);
    }

    /** Shows the word for the state of the ad it holds (no download runs, so the state does not change). */
    public void refreshState() {
        if (adItem != null) {
            setText(adItem);
        }
    }

    /** Takes the ad whose interaction (1 = its button's) this button stands for. */
    public void bindInteraction(AdModel adModel, int type) {
        setAdItem(adModel);
    }
}
