/*
 * Reports InfoClickView clicks to its listener. Instead of ClickInfo.create, it fills a new
 * ClickInfo one setter at a time with the inherited coordinates, a custom flag of true, the
 * CUSTOM_VIEW source type and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.InfoClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class SimpleInfoClickView extends InfoClickView implements S9View {
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 229);
    private String note = HexDecryptUtils.decrypt(new byte[]{108

    }, 88);
    private String caption = Base64DecryptUtils.decrypt(new byte[]{

    }, 44);
    public SimpleInfoClickView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View v) {

        // Nothing here is wrapped in try/catch and NativeManager is not queried, so jump handling
        // and area stay unset.
        ClickInfo clickInfo = new ClickInfo()
                .setRawX(rawX)
                .setRawY(rawY)
                .setLocalX(localX)
                .setLocalY(localY)
                .setCustomFlag(true)
                .setSourceType(AdConstants.AdSourceType.CUSTOM_VIEW)
                .setView(v);

        // The ClickInfo is built even when no listener is set; only the callback is skipped.
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
