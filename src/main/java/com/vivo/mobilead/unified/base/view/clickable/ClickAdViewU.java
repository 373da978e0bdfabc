/*
 * An AdWidgetView marked with S7View. parentOrientation goes unchanged to the parent, and clicks
 * are turned into a ClickInfo for the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickAdViewU extends com.vivo.ad.view.AdWidgetView implements S7View {

    public ClickAdViewU(Context context, int parentOrientation) {
        super(context, parentOrientation);
    }

    /**
     * Coordinates come from the fields AdWidgetView fills on touch, so a click with no prior touch
     * reports whatever values those fields hold.
     */
    @Override
    public void onClick(final View v) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT).setView(v);
        if (this.clickListener != null) {
            this.clickListener.onClick(v, clickInfo);
        }
    }

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 146);
    private String labelD = HexDecryptUtils.decrypt(new byte[]{-120}, 188);
    private String labelE = HexDecryptUtils.decrypt(new byte[]{-27}, 208);
}
