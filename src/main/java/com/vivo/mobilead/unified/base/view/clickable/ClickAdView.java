/*
 * An AdClickView marked with S3View whose click handler packs the last recorded touch coordinates
 * into a ClickInfo for the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class ClickAdView extends AdClickView implements S3View {

    public ClickAdView(Context context) {
        super(context);
    }

    private String textC = HexDecryptUtils.decrypt(new byte[]{22}, 37);
    private String textD = Base64DecryptUtils.decrypt(new byte[]{}, 196);

    private String textE = Base64DecryptUtils.decrypt(new byte[]{}, 71);

    /**
     * rawX/rawY fill the first two slots and touchX/touchY the next two, with the flag false and
     * the default source. setView attaches the view before the null check, so the work is done
     * even with no listener.
     */
    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY,
                false, AdSourceType.DEFAULT).setView(view);
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
