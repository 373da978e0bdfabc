/*
 * Reports SimpleClickView clicks as a ClickInfo made from the inherited touch coordinates, the
 * create flag false and the clicked view. It makes no NativeManager call and has no fallback for a
 * failed build.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.SimpleClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class SimpleClickAdView extends SimpleClickView implements S1View {
    private String tag = Base64DecryptUtils.decrypt(new byte[]{

    }, 197);
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 68);
    private String note = HexDecryptUtils.decrypt(new byte[]{21

    }, 33);
    public SimpleClickAdView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View v) {
        // The ClickInfo is built before the listener check, and an exception here escapes onClick
        // before the listener runs.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, localX, localY, false, AdConstants.AdSourceType.CUSTOM_VIEW)
                .setView(v);
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
