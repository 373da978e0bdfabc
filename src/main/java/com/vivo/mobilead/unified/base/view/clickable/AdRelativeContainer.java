/*
 * A RelativeLayout marked with S8View. The one- and two-argument constructors supply a null
 * AttributeSet and a zero default style before reaching the single super call.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeContainer extends RelativeLayout implements S8View {

    /**
     * Though declared above the constructors, these initializers run only after RelativeLayout's
     * constructor returns inside the three-argument constructor.
     */
    private String labelA = HexDecryptUtils.decrypt(new byte[]{62}, 15);
    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 185);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 44);

    public AdRelativeContainer(Context context) {
        this(context, null);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
