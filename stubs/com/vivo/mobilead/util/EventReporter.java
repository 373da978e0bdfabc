// Stand-in for the vendor ad service (not rebuilt): the ad event reports (kept in memory; the report service is not rebuilt).
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class EventReporter {
    public static final List<String> REPORTED = new ArrayList<>();

    public static void reportEvent(AdModel model, int event, String sourceAppend) {
        REPORTED.add(String.valueOf(event));
    }

    public static void reportExposeEvent(AdModel model, int event, int left, int top, int right, int bottom, String sourceAppend) {
        REPORTED.add(String.valueOf(event));
    }

    public static void reportClickEvent(AdModel model, int event, int rawX, int rawY, int x, int y, int downX, int downY,
                                        int upX, int upY, ClickAreaInfo clickArea, String sourceAppend, int clickAreaType) {
        REPORTED.add(String.valueOf(event));
    }
}
