/*
 * A FrameLayout tagged with the S14View type, built from a Context alone and adding no behaviour.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S14View;

public class AdFrameHolder extends FrameLayout implements S14View {

    /**
     * The decrypt helpers fill these strings only after FrameLayout's constructor returns, so none
     * of them is set during any callback that the superclass constructor makes.
     */
    private String labelA = HexDecryptUtils.decrypt(new byte[]{-121}, 182);
    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 219);
    private String labelD = Base64DecryptUtils.decrypt(new byte[]{}, 10);

    public AdFrameHolder(@NonNull Context context) {
        super(context);
    }

}
