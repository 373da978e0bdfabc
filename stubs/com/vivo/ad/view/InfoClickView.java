// Stand-in for the vendor ad service's info click label: the plain click label of CornerClickView, which records
// where it is touched and hands its clicks, with a click record, to its ad-widget click listener.
package com.vivo.ad.view;

import android.content.Context;

public class InfoClickView extends CornerClickView {
    public InfoClickView(Context context) {
        super(context);
    }
}
