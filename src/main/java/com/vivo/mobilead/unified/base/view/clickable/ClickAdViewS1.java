/*
 * An AdLayoutView marked with S1View whose click handler forwards a ClickInfo built from the
 * stored touch coordinates to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdLayoutView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAdViewS1 extends AdLayoutView implements S1View {

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 121);
    private String labelB = Base64DecryptUtils.decrypt(new byte[]{}, 219);
    private String labelD = Base64DecryptUtils.decrypt(new byte[]{}, 114);

    public ClickAdViewS1(Context context) {
        super(context);
    }

    /**
     * The ClickInfo takes rawX/rawY, touchX/touchY, flag false and the default source, plus the
     * clicked view. When clickListener is null the click is silently dropped.
     */
    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT)
                .setView(view);
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
