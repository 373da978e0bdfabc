/*
 * Adds no behaviour to LinearLayout and only carries the S1View interface, so a linear layout can
 * be used wherever that type is expected.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class LinearContainerView extends LinearLayout implements S1View {
    private String tag = HexDecryptUtils.decrypt(new byte[]{-116

    }, 189);
    private String label = HexDecryptUtils.decrypt(new byte[]{-17

    }, 221);
    private String note = HexDecryptUtils.decrypt(new byte[]{-82

    }, 154);
    /**
     * Both shorter constructors end in the three-argument one, with null attributes and style 0.
     * The two-argument form is what XML inflation calls.
     */
    public LinearContainerView(Context context) {
        this(context, null);
    }

    public LinearContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
