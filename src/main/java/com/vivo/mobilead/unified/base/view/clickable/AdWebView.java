/*
 * A CommonWebView subclass marked with S5View whose constructor passes its Context and boolean
 * flag straight to the parent.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {

    private String textB = HexDecryptUtils.decrypt(new byte[]{18}, 32);

    public AdWebView(Context context, boolean z) {
        super(context, z);
    }

    /**
     * Initializers run in textual order after super returns, so textB is set before this one even
     * though the constructor sits between them.
     */
    private String textD = HexDecryptUtils.decrypt(new byte[]{-106}, 162);
    private String textE = Base64DecryptUtils.decrypt(new byte[]{}, 123);
}
