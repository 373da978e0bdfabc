package com.vivo.mobilead.parser;

/**
 * Codes the ad views report with: the video-play code and the click sources.
 */
public class AdCodeConstants {
    public static final int VIDEO_PLAY_CODE = 1;

    public static class ClickSource {
        public static final int DEFAULT = 0;
    }
}
