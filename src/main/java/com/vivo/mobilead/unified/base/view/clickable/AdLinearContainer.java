/*
 * A LinearLayout marked with the S3View type, created from a Context alone and adding no
 * behaviour.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class AdLinearContainer extends LinearLayout implements S3View {

    public AdLinearContainer(Context context) {
        super(context);
    }

    /**
     * The decrypt helpers assign these in the order written, after LinearLayout's constructor has
     * run.
     */
    private String labelC = HexDecryptUtils.decrypt(new byte[]{19}, 32);
    private String labelD = HexDecryptUtils.decrypt(new byte[]{-116}, 184);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 65);


}
