// Stand-in for the vendor ad service's ad container: the plain click area of AdClickView, which records
// where it is touched and hands its clicks, with a click record, to its ad-widget click listener.
package com.vivo.ad.view;

import android.content.Context;

public class AdContainerView extends AdClickView {
    public AdContainerView(Context context) {
        super(context);
    }
}
