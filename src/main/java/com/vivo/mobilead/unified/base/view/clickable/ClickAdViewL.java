/*
 * An AdLayoutView marked with S7View that reports each click as a ClickInfo built from the last
 * stored touch position.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdLayoutView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class ClickAdViewL extends AdLayoutView implements S7View {

    private String labelD = HexDecryptUtils.decrypt(new byte[]{21}, 33);
    private String labelE = HexDecryptUtils.decrypt(new byte[]{-91}, 144);
    private String labelA = HexDecryptUtils.decrypt(new byte[]{-30}, 211);

    public ClickAdViewL(Context context) {
        super(context);
    }

    /**
     * Passes rawX/rawY first and touchX/touchY second, with flag false and the default source. It
     * attaches the view, so the listener gets it both as an argument and inside the ClickInfo.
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
