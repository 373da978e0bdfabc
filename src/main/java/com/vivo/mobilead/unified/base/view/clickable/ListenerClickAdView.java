/*
 * Wraps BaseClickAdView clicks. When a listener is set, a click first passes the inherited
 * clickState to updateClickState. It then builds a ClickInfo from the inherited touch coordinates,
 * with both metrics at -1.0 and jump handling and area from NativeManager. Any Throwable while
 * building leaves an empty ClickInfo, which is still delivered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;

/**
 * 自定义点击事件包装类
 */
public class ListenerClickAdView extends BaseClickAdView implements S9View {
    private String label = HexDecryptUtils.decrypt(new byte[]{-52

    }, 254);
    private String note = Base64DecryptUtils.decrypt(new byte[]{

    }, 76);
    private String caption = Base64DecryptUtils.decrypt(new byte[]{

    }, 72);
    public ListenerClickAdView(Context context) {
        super(context);

    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // updateClickState runs only when a listener exists, and always before the ClickInfo
            // is built. It receives the inherited clickState field as it stands at click time.
            updateClickState(clickState);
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
