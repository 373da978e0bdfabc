/*
 * Reports TypedClickView clicks to its listener as a ClickInfo built from the inherited touch
 * coordinates, with the create flag false and jump handling and area from NativeManager. It
 * carries S1View rather than S9View, and any Throwable while building falls back to an empty
 * ClickInfo.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.TypedClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class NativeClickAdView2 extends TypedClickView implements S1View {
    private String tag = HexDecryptUtils.decrypt(new byte[]{123

    }, 74);
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 246);
    private String note = HexDecryptUtils.decrypt(new byte[]{-68

    }, 136);

    public NativeClickAdView2(Context context, int type) {
        super(context, type);

    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(rawX, rawY, localX, localY, false, AdConstants.AdSourceType.CUSTOM_VIEW)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable throwable) {
            // fall back to an empty click info
        }


        // The ClickInfo is built before the null check, so the NativeManager lookups happen even
        // without a listener.
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
