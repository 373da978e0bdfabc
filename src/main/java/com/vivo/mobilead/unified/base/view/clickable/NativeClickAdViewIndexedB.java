/*
 * An AdGifImageView marked with S8View that behaves like the S3View indexed variant. It builds a
 * ClickInfo with NativeManager's jump handling and area and forwards it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickAdViewIndexedB extends AdGifImageView implements S8View {

    public NativeClickAdViewIndexedB(Context context, int index) {
        super(context, index);
    }

    private String labelA = HexDecryptUtils.decrypt(new byte[]{55}, 6);
    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 19);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 81);

    @Override
    public void onClick(View view) {
        // Sent as is when create or a NativeManager call throws. Only Exception is caught here, so
        // an Error still propagates out of onClick.
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }
        // The ClickInfo is prepared before this check, so the lookups run even when no listener is
        // set.
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
