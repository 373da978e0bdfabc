/*
 * Turns a click on a context-click view into a ClickInfo report and hands it to the registered
 * listener. The touch coordinates rawX, rawY, localX and localY come from the ContextClickView
 * superclass. NativeManager supplies the jump handling and the area for the clicked view. If
 * building the report throws an Exception, the listener still receives a bare ClickInfo, and
 * nothing is sent when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.ContextClickView;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ContextClickAdView extends ContextClickView implements S9View {
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 205);
    private String note = Base64DecryptUtils.decrypt(new byte[]{

    }, 197);
    private String caption = HexDecryptUtils.decrypt(new byte[]{-46

    }, 231);
    /**
     * Each shorter constructor forwards down the chain, so every path reaches the three-argument
     * super constructor with null attributes and style 0.
     */
    public ContextClickAdView(Context context) {
        this(context, null);
    }

    public ContextClickAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContextClickAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // Any Exception thrown anywhere in this builder chain leaves the default ClickInfo
            // created above in place, so a half-built result is never reported.
            clickInfo = ClickInfo.create(rawX, rawY, localX, localY, true, AdConstants.AdSourceType.CUSTOM_VIEW)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception throwable) {
            // fall back to an empty click info
        }


        // The ClickInfo and the NativeManager lookups run even when no listener is set; only the
        // callback is skipped.
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
