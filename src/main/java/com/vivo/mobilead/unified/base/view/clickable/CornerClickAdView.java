/*
 * Reports a click on a CornerClickView to its listener as a ClickInfo. The ClickInfo holds the
 * inherited touch coordinates, both metrics fixed at -1.0, and jump handling and area taken from
 * NativeManager for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.CornerClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class CornerClickAdView extends CornerClickView implements S9View {
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 98);
    private String note = Base64DecryptUtils.decrypt(new byte[]{

    }, 160);
    private String caption = HexDecryptUtils.decrypt(new byte[]{61

    }, 8);
    public CornerClickAdView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        // The listener is checked first, so no ClickInfo is built and NativeManager is not queried
        // when nobody is listening.
        if (clickListener != null) {
            ClickInfo clickInfo = new ClickInfo();
            try {
                clickInfo = ClickInfo.create(rawX, rawY, localX, localY, true, AdConstants.AdSourceType.CUSTOM_VIEW)
                        .setSecondaryMetric(-1.0)
                        .setPrimaryMetric(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable throwable) {
                // fall back to an empty click info
            }

            clickListener.onClick(view, clickInfo);
        }


    }
}
