/*
 * An AdClickView marked with S8View whose click handler adds NativeManager's jump handling and
 * area for the clicked view to the ClickInfo before forwarding it.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickAdView extends AdClickView implements S8View {

    private String textA = HexDecryptUtils.decrypt(new byte[]{-27}, 212);
    private String textC = Base64DecryptUtils.decrypt(new byte[]{}, 8);
    private String textE = Base64DecryptUtils.decrypt(new byte[]{}, 148);

    public NativeClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Fallback: if create or either NativeManager call throws an Exception, the listener still
        // gets this empty ClickInfo.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // setView is not called here, so the view reaches the listener only as its first
            // argument. Jump handling is set before area, and both are looked up for the same
            // view.
            clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY,
                    false, AdSourceType.DEFAULT).setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
