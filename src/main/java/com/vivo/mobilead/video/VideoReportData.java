/*
 * Mutable holder whose public fields callers set directly; any field left unset keeps Java's
 * default of null or 0.
 */
package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/**
 * What a video-play report carries.
 */
public class VideoReportData {
    public AdModel adItem;
    public String scene;
    public String source;
    public long playTime;
    public int playStatus;
    public long startTime;
    public long endTime;
    public String extra;
}
