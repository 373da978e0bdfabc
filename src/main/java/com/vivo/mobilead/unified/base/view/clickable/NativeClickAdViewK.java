/*
 * An AdInteractView marked with S2View whose clicks are reported with a ClickInfo enriched by
 * NativeManager's jump handling and area for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class NativeClickAdViewK extends com.vivo.ad.view.AdInteractView implements S2View {

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 190);
    private String labelD = Base64DecryptUtils.decrypt(new byte[]{}, 22);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 71);

    public NativeClickAdViewK(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // If building the enriched ClickInfo throws an Exception, the listener still gets this
        // empty one.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // Unlike the other NativeClick views, this one passes true as the flag. Coordinates
            // come from the parent's rawX/rawY and touchX/touchY.
            clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, true, AdSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }

        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
