/*
 * An AdGifImageView marked with S3View. The index goes unchanged to the parent, and clicks produce
 * a ClickInfo carrying NativeManager's jump handling and area.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class NativeClickAdViewIndexed extends AdGifImageView implements S3View {

    public NativeClickAdViewIndexed(final Context context, final int index) {
        super(context, index);
    }

    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 78);
    private String labelD = HexDecryptUtils.decrypt(new byte[]{-58}, 242);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 250);

    @Override
    public void onClick(final View view) {
        // Stays as the value passed on whenever the builder chain throws. The catch takes any
        // Throwable, errors included.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // Flag false and the default source, with rawX/rawY and touchX/touchY from the
            // parent's last touch. The view is attached only as the listener argument, not through
            // setView.
            clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (final Throwable t) {
        }

        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
