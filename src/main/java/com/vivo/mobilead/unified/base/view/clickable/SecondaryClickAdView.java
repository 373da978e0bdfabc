/*
 * Reports CornerClickView clicks to its listener as a ClickInfo. The ClickInfo holds the inherited
 * touch coordinates, the create flag true and the clicked view itself, with no NativeManager
 * lookup.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.CornerClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class SecondaryClickAdView extends CornerClickView implements S6View {
    private String tag = HexDecryptUtils.decrypt(new byte[]{-97

    }, 174);
    private String note = HexDecryptUtils.decrypt(new byte[]{-22

    }, 222);
    private String caption = Base64DecryptUtils.decrypt(new byte[]{

    }, 31);
    public SecondaryClickAdView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // There is no try/catch here, so if ClickInfo.create or setView throws, the exception
            // leaves onClick and the listener is not called.
            ClickInfo clickInfo = ClickInfo.create(rawX, rawY, localX, localY, true, AdConstants.AdSourceType.CUSTOM_VIEW)
                    .setView(view);
            clickListener.onClick(view, clickInfo);
        }
    }
}
