package com.vivo.mobilead.download;

/**
 * The progress of the ad download in flight: the app's title and the percentage done.
 */
public class InstallStatusManager {
    private static final InstallStatusManager INSTANCE = new InstallStatusManager();
    private volatile long progress;
    private volatile String title;

    public static InstallStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateProgress(long progress, String title) {
        this.progress = progress;
        this.title = title;
    }

    public void reset() {
        progress = 0;
        title = null;
    }

    public long getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }
}
