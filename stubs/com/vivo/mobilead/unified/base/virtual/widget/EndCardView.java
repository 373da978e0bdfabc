// Stand-in for the vendor's VirtualView widgets of the ad service (not rebuilt): the end card shown after the video: the ad's title as plain text.
package com.vivo.mobilead.unified.base.virtual.widget;

import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class EndCardView extends NativeViewBase {
    private final TextView textView;

    public EndCardView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public void bindData(AdModel model) {
        textView.setText(model == null || model.getDetailInfo() == null ? "" : model.getDetailInfo().getTitle());
    }
}
