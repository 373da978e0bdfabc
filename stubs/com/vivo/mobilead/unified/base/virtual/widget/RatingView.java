// Stand-in for the vendor's VirtualView widgets of the ad service (not rebuilt): a template view showing a score as plain text.
package com.vivo.mobilead.unified.base.virtual.widget;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class RatingView extends NativeViewBase {
    private final TextView textView;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public void setRating(float rating) {
        textView.setText(String.valueOf(rating));
    }
}
