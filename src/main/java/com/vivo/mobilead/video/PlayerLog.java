package com.vivo.mobilead.video;

/**
 * Names the video player's log entries.
 */
public class PlayerLog {
}
