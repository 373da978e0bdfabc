/*
 * An interstitial view that turns a click into a ClickInfo and forwards it to the widget click
 * listener held by BaseInterstitialView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.BaseInterstitialView;

/**
 * 插屏
 */
public class ClickAdInterstitialView extends BaseInterstitialView implements S7View {

    public ClickAdInterstitialView(Context context) {
        super(context);
    }


    /**
     * Builds the report from the inherited clickRawX/clickRawY and clickX/clickY, so it reflects
     * whatever touch the base class last recorded. With no widgetClickListener set, the ClickInfo
     * is built and then dropped.
     */
    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, AdSourceType.DEFAULT).setView(view);
        if (this.widgetClickListener != null) {
            this.widgetClickListener.onClick(view, clickInfo);
        }
    }

    private String labelA = HexDecryptUtils.decrypt(new byte[]{112}, 65);
    private String labelD = Base64DecryptUtils.decrypt(new byte[]{}, 237);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 96);
}
