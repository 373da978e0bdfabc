// Stand-in for the vendor ad service's interaction hint view: the plain click area of AdClickView, which records
// where it is touched and hands its clicks, with a click record, to its ad-widget click listener.
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.AdInteractionInfo;

public class AdInteractView extends AdClickView {
    public AdInteractView(Context context) {
        super(context);
    }

    protected AdInteractionInfo interactionInfo;

    /** A plain widget keeps the interaction it stands for (the service draws it). */
    public void setDataToView(AdInteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }
}
