// Stand-in for the vendor ad service's click-event report: handed to ReportUtils, which keeps it.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class AdReporter {

    public static void reportClickEvent(AdModel adModel, int eventType, int downX, int downY, int upX, int upY,
                                        int rawDownX, int rawDownY, int rawUpX, int rawUpY, String posId, int clickArea) {
        ReportUtils.record("clickEvent", adModel, eventType, posId, clickArea);
    }
}
