// Stand-in for the vendor ad service (not rebuilt): the event types of the ad event reports.
package com.vivo.mobilead.model.constant;

public class ReportEvent {
    public static final int SHOW = 1;
    public static final int CLICK = 2;
    public static final int VIDEO_START = 3;
    public static final int VIDEO_COMPLETE = 4;
}
