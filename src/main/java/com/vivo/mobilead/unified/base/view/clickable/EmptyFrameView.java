/*
 * Adds no behaviour to FrameLayout and only carries the S9View interface, so it can be passed
 * wherever that type is expected.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class EmptyFrameView extends FrameLayout implements S9View {
    private String label = HexDecryptUtils.decrypt(new byte[]{21

    }, 39);
    private String note = Base64DecryptUtils.decrypt(new byte[]{

    }, 170);
    private String caption = HexDecryptUtils.decrypt(new byte[]{-92

    }, 145);
    /**
     * Only the Context constructor exists, so this view cannot be inflated from XML, which needs
     * the (Context, AttributeSet) form.
     */
    public EmptyFrameView(@NonNull Context context) {
        super(context);

    }
}
