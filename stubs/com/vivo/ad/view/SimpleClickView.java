// Stand-in for the vendor ad service's simple click label: the plain click label of CornerClickView, which records
// where it is touched and hands its clicks, with a click record, to its ad-widget click listener.
package com.vivo.ad.view;

import android.content.Context;

public class SimpleClickView extends CornerClickView {
    public SimpleClickView(Context context) {
        super(context);
    }
}
