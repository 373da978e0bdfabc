/*
 * Wraps BaseClickAdView clicks for the S4View interface. When a listener is set, a click first
 * runs updateClickState with the inherited clickState. It then builds a ClickInfo from the
 * inherited coordinates, with both metrics at -1.0, click mode 1, and area and jump handling from
 * NativeManager. A Throwable while building leaves an empty ClickInfo, which is still sent.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;

public class PositionClickAdView extends BaseClickAdView implements S4View {
    private String tag = Base64DecryptUtils.decrypt(new byte[]{

    }, 234);
    private String label = HexDecryptUtils.decrypt(new byte[]{-117

    }, 185);
    private String title = HexDecryptUtils.decrypt(new byte[]{-126

    }, 177);
    public PositionClickAdView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            updateClickState(clickState);
            ClickInfo clickInfo = new ClickInfo();
            try {
                // This is the only view in the package that sets a click mode; it sets 1 here. It
                // also applies the metrics and area in the opposite order to ListenerClickAdView.
                clickInfo = ClickInfo.create(rawX, rawY, localX, localY, true, AdConstants.AdSourceType.CUSTOM_VIEW)
                        .setPrimaryMetric(-1.0)
                        .setSecondaryMetric(-1.0)
                        .setClickMode(1)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable throwable) {
                // fall back to an empty click info
            }


            clickListener.onClick(view, clickInfo);
        }
    }
}
