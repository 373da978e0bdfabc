/*
 * A BaseClickAdView marked with S2View whose click handler calls beforeClick on the ad item and
 * then reports a ClickInfo that also carries the area and jump handling looked up through
 * NativeManager. The constructors chain to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickAdView;

public class ClickAdViewA2 extends BaseClickAdView implements S2View {

    public ClickAdViewA2(Context context) {
        this(context, null);
    }

    public ClickAdViewA2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 138);
    private String labelD = HexDecryptUtils.decrypt(new byte[]{66}, 118);
    private String labelE = HexDecryptUtils.decrypt(new byte[]{63}, 10);

    public ClickAdViewA2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(final View surfaceView) {
        // Without a clickListener nothing happens, not even beforeClick.
        if (this.clickListener != null) {
            beforeClick(adItem);
            // If create, a setter or a NativeManager lookup throws, the listener still receives
            // this empty ClickInfo. The catch takes any Throwable, errors included.
            ClickInfo clickInfo = new ClickInfo();
            try {
                // Here the flag is true, and click mode 1 and both metrics of -1 are fixed. There
                // is no setView call, so the view reaches the listener only as its first argument.
                clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, true, AdSourceType.DEFAULT)
                        .setClickMode(1).setPrimaryMetric(-1d).setSecondaryMetric(-1d)
                        .setArea(NativeManager.getInstance().getArea(surfaceView))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(surfaceView));
            } catch (final Throwable t) {
            }

            clickListener.onClick(surfaceView, clickInfo);
        }
    }
}
