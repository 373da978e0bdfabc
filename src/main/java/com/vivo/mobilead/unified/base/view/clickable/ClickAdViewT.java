/*
 * An AdContainerView marked with S8View that reports clicks through the inherited clickListener
 * with a ClickInfo built from the last touch.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickAdViewT extends com.vivo.ad.view.AdContainerView implements S8View {

    public ClickAdViewT(Context context) {
        super(context);
    }

    private String labelA = HexDecryptUtils.decrypt(new byte[]{79}, 126);
    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 96);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 60);

    /**
     * The same view object is passed to setView and as the listener's first argument. No
     * NativeManager lookup happens here, so area and jump data are left to ClickInfo's defaults.
     */
    @Override
    public void onClick(final View surfaceView) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT).setView(surfaceView);
        if (this.clickListener != null) {
            this.clickListener.onClick(surfaceView, clickInfo);
        }
    }

}
