/*
 * An AdWidgetView marked with S8View with two constructors, one taking a parent orientation and
 * one a float array, each passed to the matching parent constructor. Clicks produce a ClickInfo
 * enriched through NativeManager for the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickAdViewU extends com.vivo.ad.view.AdWidgetView implements S8View {

    /**
     * Declared without initializers, so these stay null during the parent constructor. Each
     * constructor assigns its own set right after super returns, so which values an instance holds
     * depends on the constructor used.
     */
    private String labelA;
    private String labelC;
    private String labelE;


    public NativeClickAdViewU(Context context, int parentOrientation) {
        super(context, parentOrientation);

        labelA = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        labelC =  HexDecryptUtils.decrypt(new byte[]{-89}, 148);
        labelE =  HexDecryptUtils.decrypt(new byte[]{-9}, 194);
    }

    public NativeClickAdViewU(Context context, float[] res) {
        super(context, res);

        // This constructor fills the same three fields with different decrypt inputs than the
        // orientation constructor above.
        labelA = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        labelC = Base64DecryptUtils.decrypt(new byte[]{}, 9);
        labelE = HexDecryptUtils.decrypt(new byte[]{12}, 57);
    }

    @Override
    public void onClick(View view) {
        // Kept and forwarded unchanged if create or either NativeManager call throws an Exception.
        ClickInfo clickInfo = new ClickInfo();
        try {
            // No setView call. The view reaches the listener only as the first argument, alongside
            // jump handling and area looked up for that same view.
            clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, false, AdSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }

        if (this.clickListener != null) {
            this.clickListener.onClick(view, clickInfo);
        }
    }
}
