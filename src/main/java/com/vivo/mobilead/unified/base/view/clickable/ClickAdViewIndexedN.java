/*
 * An AdGifImageView marked with S7View. The int constructor argument goes unchanged to the parent,
 * and clicks become a ClickInfo sent to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickAdViewIndexedN extends AdGifImageView implements S7View {

    public ClickAdViewIndexedN(Context context, int any) {
        super(context, any);
    }

    /**
     * Uses the coordinates AdGifImageView kept from the last touch. The ClickInfo is built even
     * when no listener is set, and is then discarded.
     */
    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT).setView(view);
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 244);
    private String labelD = HexDecryptUtils.decrypt(new byte[]{-118}, 190);
    private String labelE = HexDecryptUtils.decrypt(new byte[]{63}, 10);

}
