/*
 * An AdLayoutView marked with S8View whose only behaviour is turning a click into a ClickInfo for
 * the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdLayoutView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class ClickAdViewPlain extends AdLayoutView implements S8View {

    public ClickAdViewPlain(Context context) {
        super(context);
    }

    /**
     * Unlike the Native* views, this one asks NativeManager for neither area nor jump handling,
     * and it has no catch around create.
     */
    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT)
                .setView(view);
        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }

    /**
     * Like the other fields, these are assigned only after AdLayoutView's constructor finishes.
     */
    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 249);
    private String labelC = HexDecryptUtils.decrypt(new byte[]{119}, 68);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 11);
}
