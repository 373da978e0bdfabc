/*
 * A FrameLayout that also carries the S8View type and adds no layout or touch behaviour of its
 * own. Its three constructors chain down to the three-argument one, which makes the single super
 * call.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFrameContainer extends FrameLayout implements S8View {

    public AdFrameContainer(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Although these fields are declared after the constructors, their initializers run right
     * after FrameLayout's constructor returns inside the three-argument constructor. They run once
     * per instance, in the order written.
     */
    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 168);
    private String labelC = Base64DecryptUtils.decrypt(new byte[]{}, 25);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 128);
}
