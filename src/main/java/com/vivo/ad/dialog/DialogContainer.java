/*
 * Lays out its children as a normal LinearLayout, but first rewrites the height measure spec so
 * the measured height never exceeds a fixed maximum.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dislike dialog's body: a linear layout no taller than its maximum height.
 */
public class DialogContainer extends LinearLayout {
    private final int maxHeight;

    public DialogContainer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when maxHeight is positive, and then only when the parent gives no
        // limit or a larger one; e.g. maxHeight 600 with EXACTLY 800 becomes AT_MOST 600, while
        // EXACTLY 500 is left unchanged.
        if (maxHeight > 0 && (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
