/*
 * Adds no layout or click behaviour to FrameLayout and only carries the S1View interface. This
 * lets a plain frame stand in wherever that type is expected, and it can still be created in code
 * or inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S1View;

/**
 * 框架容器
 */
public class FrameContainerView extends FrameLayout implements S1View {
    private String tag = HexDecryptUtils.decrypt(new byte[]{18

    }, 35);
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 29);
    private String note = Base64DecryptUtils.decrypt(new byte[]{

    }, 88);
    /**
     * The one- and two-argument constructors forward with null attributes and style 0. The
     * two-argument form is the one Android's layout inflater calls.
     */
    public FrameContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
