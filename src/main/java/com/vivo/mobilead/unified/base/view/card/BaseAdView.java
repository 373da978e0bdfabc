package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/**
 * The frame of an ad card: it is bound to one ad, remembers where it was last pressed and released, and hands
 * clicks on the card, on its button and on its close icon to its action callback.
 */
public abstract class BaseAdView extends FrameLayout {

    /** Who is told about the card's clicks. */
    public interface ActionCallback {
        void onAdClick(AdModel adModel, ClickInfo clickInfo);

        void onButtonClick(AdModel adModel, ClickInfo clickInfo);

        void onCloseClick();
    }

    protected ActionCallback actionCallback;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    /** What the card is being bound from; cleared once the bind is done. */
    protected Object bindingHolder;
    /** The extra layer laid over the card's content, if any (kept to take it off on the next bind). */
    protected View layoutInfo;
    protected int styleType;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public abstract void bindData(AdModel adModel, int style);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    /** The bind is done: the ad is rendered now. */
    protected void onBindFinished(View view, AdModel adModel) {
        adModel.setRenderTime(System.currentTimeMillis());
    }

    /** The ad's description: its material's, else its app's. */
    protected String getDescription(AdModel adModel) {
        AdMaterial material = adModel.getMaterial();
        if (material != null && !TextUtils.isEmpty(material.getDescription())) {
            return material.getDescription();
        }
        AdDetailInfo detailInfo = adModel.getDetailInfo();
        return detailInfo == null ? null : detailInfo.getDescription();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
