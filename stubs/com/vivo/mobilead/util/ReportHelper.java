// Stand-in for the vendor ad service's event report: handed to ReportUtils, which keeps it.
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

public class ReportHelper {

    public static void reportEvent(AdModel adModel, String event, String sourceIndex) {
        ReportUtils.record("helperEvent", adModel, event, sourceIndex);
    }
}
